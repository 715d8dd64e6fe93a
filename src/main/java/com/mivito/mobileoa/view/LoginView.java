/*
 * Declares login with an account and password and a user refresh. Two animations run over the
 * login layout, each targeting one EditText.
 */
package com.mivito.mobileoa.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface LoginView {
    void login(String account, String password);

    void refreshUser();

    void animateBackgroundImage(final RelativeLayout content, final LinearLayout formLayout,
                                final EditText target);

    void showEditText(RelativeLayout content, LinearLayout formLayout, final EditText target);
}
