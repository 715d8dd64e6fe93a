/*
 * Tests the start screen, sign-in through the form, automatic sign-in from a stored user, and
 * sign-out on a rejected token. They use the launch, signIn and signedIn helpers inherited from
 * AppTestCase, and check the persisted UserInfo, the activity that gets started and the toast
 * text.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.widget.TextView;

import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the sign-in jobs: the login form, signing in, automatic sign-in and session expiry.
 */
public class SignInTest extends AppTestCase {
    @Test
    public void startShowsLoginForm() {
        LoginActivity login = launch();
        assertTrue(texts(login).containsAll(java.util.Arrays.asList("手机号", "密码", "登录")));
        // With no stored user, the login screen starts nothing on its own.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInOpensMainWithUserInHeader() {
        MainActivity main = signedIn("13800000001");
        UserInfo user = UserInfo.getUser();
        assertEquals("13800000001", user.getTelephone());
        // The saved token must be the one the stub server's store issued for this phone.
        assertEquals(server.store().token("13800000001"), user.getToken());
        TextView name = main.findViewById(R.id.id_username);
        assertEquals(user.getName() + "—总经理", name.getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.id_link)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnFormWithServerMessage() {
        LoginActivity login = launch();
        signIn(login, "13800000001", "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server's error text is toasted as is, and no user is saved.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.getUser());
    }

    @Test
    public void storedUserSignsInAutomatically() {
        signedIn("13800000001");
        String name = UserInfo.getUser().getName();
        // A new login screen finds the stored user, starts the main screen and finishes itself
        // without showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity main = next(again);
        assertTrue(main instanceof MainActivity);
        assertEquals(name, UserInfo.getUser().getName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void staleTokenSignsOut() {
        MainActivity main = signedIn("13800000001");
        UserInfo user = UserInfo.getUser();
        // A token the server does not know is saved. The next request, getContent("about"),
        // returns the app to the login screen, clearing the token but keeping the phone.
        user.setToken("stale");
        UserInfo.saveOne(user);
        main.getContent("about");
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertNull(UserInfo.getUser().getToken());
        assertNotNull(UserInfo.getUser().getTelephone());
    }
}
