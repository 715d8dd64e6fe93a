/*
 * Declares a paged message query by type and the deletion of several messages by boxed ids.
 */
package com.mivito.mobileoa.view;

public interface MessageView {
    void getMessage(int type, int page, int size);

    void deleteMessage(Integer[] ids);
}
