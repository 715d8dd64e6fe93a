/*
 * Declares account utilities: loading content with a token, changing the password, uploading an
 * avatar from a file path, getting a token from a name and password, loading areas by code, and
 * logging out.
 */
package com.mivito.mobileoa.presenter;

public interface UtilPresenter extends BasePresenter {
    void getContent(String token);

    void changePassword(String oldPwd,String newPwd);

	/**
	 * 上传头像
	 * @param filePath
	 */
	void upAvatar(String filePath);


	void getToken(String userName,String pwd);

    void getAreas(int areaCode);

    void logout();
}
