/*
 * Drives the face screens reached from the main drawer and checks what each one leaves behind: the
 * "origin" preference, the faces registered in the server store, the toasts, and the check
 * screen's result views. Each test signs in, taps a drawer item and then calls capture. capture
 * confirms that the capture screen was started for a result and refused at once. It can then hand
 * that screen a face through its completion callback, and it returns the screen's result to the
 * caller. signedIn, tapDrawer, next, text, waitUntil and server come from AppTestCase.
 */
package com.mivito.mobileoa;

import android.app.Activity;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.mivito.mobileoa.activity.FaceDetectExpActivity;
import com.mivito.mobileoa.activity.FacePeople2Activity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.activity.PeopleSignActivity;
import com.mivito.mobileoa.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Face enrolment, registration and check from the drawer. The face SDK's licence is the placeholder, so
 * every capture is refused; behind that the test hands the started capture screen a face as the SDK would.
 */
public class FaceTest extends AppTestCase {
    /**
     * Two different encoded images. FACE is the one enrolled and registered; the check tests
     * compare each of the two against it.
     */
    private static final String FACE = "ZmFjZSBvZiDnjovlsI/mmI4gMTM4MDAwMDAwMDI=";
    private static final String OTHER_FACE = "YW5vdGhlciBwZXJzb24ncyBmYWNlLCBub3QgdGhlIHNhbWU=";
    /**
     * The toast the capture screen must show when it refuses a capture as soon as it is created.
     */
    private static final String REFUSED = "人脸识别未授权，无法采集";

    /**
     * Opens the capture screen the activity started for a result, which the placeholder licence refuses; then, unless
     * face is null, hands that screen a face as the SDK's completion would, and passes its result back.
     */
    private static void capture(Activity from, Class<? extends Activity> screen, String face) {
        // Taking the next started-for-result intent also consumes it, so each capture call must
        // follow exactly one tap that starts a capture screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Creating the screen from the started intent is enough to trigger the refusal: it must
        // already be finishing with RESULT_CANCELED and must have toasted REFUSED.
        Activity capture = Robolectric.buildActivity(screen, started.intent).create().get();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // With a null face, the cancelled result goes back untouched; this is how the tests model
        // a refused capture.
        if (face != null) {
            HashMap<String, String> images = new HashMap<String, String>();
            images.put("bestImage0", face);
            ReflectionHelpers.callInstanceMethod(capture, "onDetectCompletion", from(FaceStatusEnum.class, FaceStatusEnum.OK),
                    from(String.class, "采集成功"), from(HashMap.class, images));
        }
        // The result code and intent are read only after the callback, so the caller receives
        // whatever result the callback set.
        shadowOf(from).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitUntil(() -> true);
    }

    @Test
    public void enrolmentIsRefusedWithoutLicenceAndStoresAHandedCapture() {
        MainActivity main = signedIn("13800000002");
        tapDrawer(main, R.id.nav_people_control);
        // The first pass hands no face, so nothing may be stored under "origin".
        capture(main, PeopleSignActivity.class, null);
        assertNull(PrefsUtil.getString(main, "origin"));

        tapDrawer(main, R.id.nav_people_control);
        // The second pass hands FACE, which must be stored under "origin" exactly as given.
        capture(main, PeopleSignActivity.class, FACE);
        assertEquals(FACE, PrefsUtil.getString(main, "origin"));
        assertEquals("人脸采集成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationAddsTheFaceAndCheckReportsTheMatchScore() {
        MainActivity main = signedIn("13800000002");
        // no enrolled face: the drawer asks for one and registers it with the face API, group 1 the first time
        tapDrawer(main, R.id.nav_facecode_control);
        // With no "origin" preference, this drawer item asks for a face and starts the capture
        // directly instead of the check screen.
        assertEquals("请根据提示，录入人脸", ShadowToast.getTextOfLatestToast());
        capture(main, FaceDetectExpActivity.class, FACE);
        // Registration runs asynchronously, so the test waits for the store. Faces are keyed by
        // group and an id, and "1002" is the id this sign-in registers under.
        waitUntil(() -> server.store().face("1", "1002") != null);
        assertEquals(FACE, server.store().face("1", "1002"));
        waitUntil(() -> "人脸注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // the user now has a face, so another registration goes to group 3
        tapDrawer(main, R.id.nav_facecode_control);
        capture(main, FaceDetectExpActivity.class, FACE);
        waitUntil(() -> server.store().face("3", "1002") != null);

        // with a stored face the check screen captures one and shows the stand-in's score
        PrefsUtil.setString(main, "origin", FACE);
        tapDrawer(main, R.id.nav_facecode_control);
        // Once "origin" is set, the same drawer item opens FacePeople2Activity, and the capture is
        // then started from that screen.
        FacePeople2Activity check = next(main);
        capture(check, FaceDetectExpActivity.class, FACE);
        waitUntil(() -> !text(check, R.id.tv_result).isEmpty());
        // FACE is compared against the stored FACE, so the score is the maximum, 100.0.
        assertEquals("相似度：100.0", text(check, R.id.tv_score));
        assertEquals("识别成功，是本人", text(check, R.id.tv_result));
    }

    @Test
    public void checkRejectsAnotherFaceAndSaysWhenCaptureIsRefused() {
        MainActivity main = signedIn("13800000002");
        PrefsUtil.setString(main, "origin", FACE);
        tapDrawer(main, R.id.nav_facecode_control);
        FacePeople2Activity check = next(main);
        capture(check, FaceDetectExpActivity.class, OTHER_FACE);
        waitUntil(() -> !text(check, R.id.tv_result).isEmpty());
        assertEquals("不是本人", text(check, R.id.tv_result));
        // substring(4) removes the four-character "相似度：" label seen in the previous test, leaving
        // the number. A different face must score below 80; the full text is the failure message.
        assertTrue(text(check, R.id.tv_score), Double.parseDouble(text(check, R.id.tv_score).substring(4)) < 80);

        tapDrawer(main, R.id.nav_facecode_control);
        FacePeople2Activity refused = next(main);
        // The capture is refused and no face is handed over, so the check screen reports that none
        // was captured.
        capture(refused, FaceDetectExpActivity.class, null);
        assertEquals("未采集到人脸", text(refused, R.id.tv_result));
        // No registration ran in this test, so after both checks the store must still hold no
        // faces.
        assertTrue(server.store().faces().isEmpty());
    }
}
