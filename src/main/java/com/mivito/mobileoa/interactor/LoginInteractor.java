/*
 * Declares login-screen behaviour: animating and revealing views, logging in, refreshing the user
 * and choosing a company.
 */
package com.mivito.mobileoa.interactor;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface LoginInteractor extends BaseInteractor {
    /**
     * animateBackgroundImage and showEditText take the same three views. The implementation acts
     * on those views directly instead of returning a value.
     */
    void animateBackgroundImage(RelativeLayout rootView, LinearLayout loginLinearLayout, EditText mCompanyTitleName);
    void login(String compName, String companyCode);
    void showEditText(RelativeLayout rootView, LinearLayout loginLinearLayout, EditText mCompanyTitleName);

    void refreshUser();

    void chooseCompany(String id, String name, int code);
}
