/*
 * Declares account utilities: token retrieval, avatar upload, password change, logout and content
 * lookup by type.
 */
package com.mivito.mobileoa.view;

public interface UtilView {
    void getToken(String loginid,String loginpassword);
    void upAvatar(String avatar);
    void changePassword(String oldPassword, String newPassword);
    void logout();
    void getContent(String type);
}
