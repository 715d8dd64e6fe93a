/*
 * Declares paged message reads by type, and deletion of several messages at once through an array
 * of boxed ids.
 */
package com.mivito.mobileoa.interactor;

public interface MessageInteractor extends BaseInteractor {
    void getMessage(int type, int page, int size);
    void deleteMessage(Integer ids[]);
}
