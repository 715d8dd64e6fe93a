/*
 * Loads people lists and organisation trees through SystemService and reports each reply to one
 * ChooseLoadedListener. Each method creates the service, passes the call with the user's telephone
 * and token to addSubscription, and routes onNext to a listener callback and onError to the shared
 * onError. No request here sends a JSON body; getSales adds an id, and its tree-node argument is
 * carried through to the callback.
 */
package com.mivito.mobileoa.interactor.impl;

import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.ChooseInteractor;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.response.SystemService;
import com.mivito.mobileoa.utils.RetrofitUtils;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

import rx.Subscriber;

public class ChooseInteractorImpl extends BaseInteractorImp implements ChooseInteractor {

    private ChooseLoadedListener<PersonInfo> loadedListener=null;

    private UserInfo userInfo;

    public ChooseInteractorImpl(ChooseLoadedListener<PersonInfo> loadedListener){
        this.loadedListener=loadedListener;
        // User captured once here; its credentials accompany every request this interactor makes.
        userInfo=UserInfo.getUser();
    }

    @Override
    public void getAllPersons() {
        SystemService apiService= RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getAllPersons(userInfo.getTelephone(),userInfo.getToken() ), new Subscriber<List<PersonInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);

            }

            @Override
            public void onNext(List<PersonInfo> personInfos) {
                loadedListener.allPersonsSuccess(personInfos);
            }
        });

    }

    @Override
    public void getSubordinates() {
        SystemService apiService= RetrofitUtils.getInstance().create(SystemService.class);
        // Subordinates are reported through allPersonsSuccess, the same callback getAllPersons
        // uses, so the listener cannot tell the two replies apart by callback.
        addSubscription(apiService.getSubordinates(userInfo.getTelephone(),userInfo.getToken()), new Subscriber<List<PersonInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);
            }

            @Override
            public void onNext(List<PersonInfo> personInfos) {
                loadedListener.allPersonsSuccess(personInfos);
            }
        });
    }

    @Override
    public void getOrg() {
        SystemService apiService= RetrofitUtils.getInstance().create(SystemService.class);
        // getOrg calls getOrgtree and getMyOrg calls getMytree; each reply goes to its own
        // listener method.
        addSubscription(apiService.getOrgtree(userInfo.getTelephone(),userInfo.getToken()), new Subscriber<OrgInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);

            }

            @Override
            public void onNext(OrgInfo orgInfo) {
                loadedListener.getOrg(orgInfo);
            }
        });
    }


    @Override
    public void getSales(int id, TreeNode treeNode) {
        SystemService apiService= RetrofitUtils.getInstance().create(SystemService.class);
        // treeNode is not sent to the server; the anonymous subscriber captures it, so the
        // listener's getSales learns which node the list belongs to even when several requests
        // overlap.
        addSubscription(apiService.getSales(userInfo.getTelephone(),userInfo.getToken() ,id), new Subscriber<List<PersonInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);

            }

            @Override
            public void onNext(List<PersonInfo> list) {
                loadedListener.getSales(list,treeNode);
            }
        });
    }

    @Override
    public void getMyOrg() {
        SystemService apiService= RetrofitUtils.getInstance().create(SystemService.class);
        addSubscription(apiService.getMytree(userInfo.getTelephone(),userInfo.getToken() ), new Subscriber<OrgInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadedListener.onError(e);

            }

            @Override
            public void onNext(OrgInfo orgInfo) {
                loadedListener.getMyOrg(orgInfo);
            }
        });
    }
}
