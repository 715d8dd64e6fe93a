/*
 * Declares general calls: area lookup by parent id, token fetch, content fetch by link, avatar
 * upload, password change and logout.
 */
package com.mivito.mobileoa.interactor;

public interface UtilInteractor extends BaseInteractor {
    void getAreas(int parentId);

    void getToken(String account, String password);

    void getContent(String link);

    void upAvatar(String path);
    void changePassword(String oldPassword, String newPassword);

    void logout();
}
