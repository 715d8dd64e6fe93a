/*
 * Declares the login screen operations: animating the background and logo, showing the password
 * field, setup, refreshing the user, logging in with a name and password, and choosing a company
 * by address, code and id. Android views are passed in directly.
 */
package com.mivito.mobileoa.presenter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface LoginPresenter extends BasePresenter {
    void animateBackgroundImage(RelativeLayout loginFramebg, LinearLayout loginlogo, EditText files);
    void showEditText(RelativeLayout loginForm, LinearLayout loginFrame, EditText inputPwd);
    void initialized(RelativeLayout backgroundRl, LinearLayout blur, EditText hiddenPwd);
    void refreshUser();
    void login(String userName,String pwd);

    void chooseCompany(String address,String code,int companyId);
}
