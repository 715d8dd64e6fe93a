/*
 * Declares a paged message query by status and the deletion of several messages by their ids.
 */
package com.mivito.mobileoa.presenter;

public interface MessagePresenter extends BasePresenter {
    void getMessage(int status,int pageIndex,int pageSize);
    void deleteMessage(Integer[] ids);
}
