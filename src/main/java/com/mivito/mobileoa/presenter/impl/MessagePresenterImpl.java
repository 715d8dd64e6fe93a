/*
 * Forwards message listing and deletion requests to a MessageInteractorImpl that receives the
 * caller's listener, so results come back through that listener rather than from these void
 * methods. The stored context is not passed to the interactor.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.MessageInfo;
import com.mivito.mobileoa.interactor.MessageInteractor;
import com.mivito.mobileoa.interactor.impl.MessageInteractorImpl;
import com.mivito.mobileoa.listener.MessageLoadedListener;
import com.mivito.mobileoa.presenter.MessagePresenter;

public class MessagePresenterImpl extends BasePresenterImp implements MessagePresenter {
    private Context mContext = null;
    private MessageInteractor messageInteractor = null;

    public MessagePresenterImpl(Context mContext, MessageLoadedListener<MessageInfo> messageLoadedListener) {
        this.mContext = mContext;
        // The empty braces make an anonymous subclass that overrides nothing, so it behaves as
        // MessageInteractorImpl itself.
        this.messageInteractor = new MessageInteractorImpl(messageLoadedListener) {
        };
    }

    @Override
    public void getMessage(int categoryId, int pageNow, int pageSize) {
        messageInteractor.getMessage(categoryId, pageNow, pageSize);
    }

    @Override
    public void deleteMessage(Integer[] ids) {
        messageInteractor.deleteMessage(ids);
    }

    @Override
    public void detachView() {
        messageInteractor.detachView();
    }
}
