/*
 * Runs the app by hand rather than as a test. It starts the stub server on port 8088, launches the
 * login screen and optionally signs in with the start.telephone and start.password system
 * properties. It then lets animations finish, prints the screen's class name, its texts and any
 * latest toast, and writes the window as a PNG.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.mivito.mobileoa.server.StubServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the server stand-in on 127.0.0.1:8088 and the launcher screen under Robolectric, signed in
 * when a telephone and password are given. Prints the visible texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {
    @Override
    public void startServer() {
        // Overrides the base class's server start with the fixed port 8088, so the app can be
        // pointed at a known address.
        server = StubServer.start(8088);
        pointAt(server.port());
        grantPermissions();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        String telephone = System.getProperty("start.telephone", "");
        if (!telephone.isEmpty()) {
            signIn(screen, telephone, System.getProperty("start.password", ""));
            // peekNextStartedActivity leaves a failed sign-in on the login screen, so its toast is
            // printed instead of waiting for a screen that never starts.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = next(screen);
            }
        }
        // Let the screen's animations run to their end, as they would while the user looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = screen.getWindow().getDecorView();
        // Width and height are at least 1, because a window that is not laid out reports 0 and
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first keeps transparent areas from turning black in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
