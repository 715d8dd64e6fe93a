/*
 * Fetches a paged list of messages by category and deletes messages by id through SystemService.
 * Both requests are authenticated with the telephone and token of the user captured at
 * construction. Each method passes its observable and a Subscriber to addSubscription and forwards
 * the whole Result to its own listener callback, with failures going to listener.onError.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.MessageInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.MessageInteractor;
import com.mivito.mobileoa.listener.MessageLoadedListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;

import rx.Subscriber;

public class MessageInteractorImpl extends BaseInteractorImp implements MessageInteractor {
    private MessageLoadedListener<MessageInfo> loadedListener = null;
    private UserInfo userInfo;

    public MessageInteractorImpl(MessageLoadedListener<MessageInfo> loadedListener) {
        this.loadedListener = loadedListener;
        this.userInfo = UserInfo.getUser();
    }

    @Override
    public void getMessage(int category,int page,int size) {
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        // For example, category 2, page 0 and size 15 produce the body
        // {"category":2,"page":0,"size":15}.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("category",category);
        jsonObject.put("page",page);
        jsonObject.put("size",size);
        addSubscription(apiService.getMessage(userInfo.getTelephone(), userInfo.getToken(),jsonObject),
                new Subscriber<Result<MessageInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(Result<MessageInfo> messageInfoResult) {
                loadedListener.getMessageSuccess(messageInfoResult);
            }
        });
    }

    /**
     * The ids are copied in order into a fastjson JSONArray that forms the request body, so {4, 9}
     * is sent as [4,9]. objects must not be null, since its length is read, and an empty array
     * sends [].
     */
    @Override
    public void deleteMessage(Integer[] objects) {
        JSONArray jsonArray=new JSONArray();
        for (int i = 0; i <objects.length ; i++) {
            jsonArray.add(objects[i]);
        }
        SystemService apiService = RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.deleteMessage(userInfo.getTelephone(), userInfo.getToken(),jsonArray),
                new Subscriber<Result<MessageInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadedListener.onError(e);
                    }

                    @Override
                    public void onNext(Result<MessageInfo> o) {
                        // The response Result is passed on whole to deleteMessageSuccess.
                        loadedListener.deleteMessageSuccess(o);
                    }
                });
    }

}
