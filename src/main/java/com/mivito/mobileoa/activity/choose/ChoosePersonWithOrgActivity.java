/*
 * Lets the user pick organizations, or people listed under organizations, from a tree and hands
 * the picks back to the caller under the "orgs" result extra. getBundleExtras reads the mode flags
 * and the preselected items. initViewsAndEvents then asks the presenter for the organization tree,
 * and the presenter answers through getOrg(OrgInfo), which builds the tree recursively through
 * convertDate. In pool or person mode, tapping an organization asks the presenter for its people
 * once, and getSales(list, node) hangs them under that node. The confirm label collects the
 * selected values of the current mode's type and finishes with RESULT_OK.
 */
package com.mivito.mobileoa.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity.TransitionMode;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils.NetType;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.OrgHolder;
import com.mivito.mobileoa.adapter.PersonHolder;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.OrgInfo.Org;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.event.CheckPersonEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.presenter.impl.ChoosePresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.ChooseView;
import com.jakewharton.rxbinding.view.RxView;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ChoosePersonWithOrgActivity extends BaseSwipeBackActivity<ChoosePresenterImpl> implements ChooseView, ChooseLoadedListener<PersonInfo> {//通过组织树选择组织，或者多选人

    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.home_view)
    ViewGroup homeView;

    /**
     * Collects every Org built for the tree in depth-first order, with the root first.
     */
    private List<Org> mDatas = new ArrayList<>();
    /**
     * Preselected organizations in organization mode; nodes whose id matches one of these start
     * out selected.
     */
    private List<Org> orgs = new ArrayList<>();
    /**
     * Preselected people in person mode, matched by id when a person node is created.
     */
    private List<PersonInfo> personInfos = new ArrayList<>();
    private CompositeSubscription subscriptions;
    /**
     * Holds the ids of organizations whose people have already been requested; the keys are random
     * UUIDs, so only the values are looked up.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();
    AndroidTreeView tView;
    private boolean isPoolShow = false;
    @SuppressWarnings("rawtypes")
    private Class clazz;
    private boolean isChoosePersonWithOrgs = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        isChoosePersonWithOrgs = extras.getBoolean("isChoosePersonWithOrgs");
        // The same "orgs" key carries people or organizations depending on the mode, so the other
        // list stays empty; the initial count in getOrg adds both sizes for that reason.
        if (isChoosePersonWithOrgs) {
            personInfos = (List<PersonInfo>) extras.getSerializable("orgs");
        } else {
            orgs = (List<Org>) extras.getSerializable("orgs");
        }
        isPoolShow = extras.getBoolean("isPoolShow");
        clazz = (Class) extras.getSerializable("clazz");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription exists only after the tree callback has run, so it may still be null
        // here.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_person_with_org;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return homeView;
    }


    @SuppressWarnings("rawtypes")
    @Override
    protected void initViewsAndEvents() {
        // The presenter must exist before getOrg(), which delegates to it.
        mvpPresenter = new ChoosePresenterImpl(getApplicationContext(), this, this);
        showLoading(getString(R.string.loading));
        getOrg();
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText(getString(R.string.sure));
        // throttleFirst drops further taps for 500 ms after one is taken, so a quick double tap
        // cannot set the result and finish twice.
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void call(Void aVoid) {
                        // The tree is built only when the organization data arrives, so a tap
                        // before that does nothing.
                        if (tView == null) {
                            return;
                        }
                        List list;
                        // The mode picks which node value type is gathered: people in person mode,
                        // organizations otherwise.
                        if (isChoosePersonWithOrgs) {
                            list = tView.getSelectedValues(PersonInfo.class);
                        } else {
                            list = tView.getSelectedValues(Org.class);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("orgs", (Serializable) list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onNetworkConnected(NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    public void allPersonsSuccess(List<PersonInfo> data) {

    }


    @SuppressWarnings("rawtypes")
    @Override
    public void getOrg(OrgInfo data) {
        // Presenter callback with the loaded tree; it builds the root organization node and every
        // descendant below it.
        hideLoading();
        Org org = new Org();
        org.setId(data.getNode().getId());
        org.setName(data.getNode().getName());

        // Order matters: person mode overrides the flag afterwards, so with isPoolShow false and
        // person mode on, show ends up false.
        if (isPoolShow == false) {
            org.setShow(true);
        }
        if (isChoosePersonWithOrgs) {
            org.setShow(false);
        }
        mDatas.add(org);
        TreeNode root = TreeNode.root();
        TreeNode parent = new TreeNode(org).setViewHolder(new OrgHolder(this));
        // Marks the root selected if its id is among the preselected organizations and stops at
        // the first match.
        for (Org org1 : orgs) {
            if (org1.getId() == org.getId()) {
                org.setSelected(true);
                parent.setSelected(true);
                break;
            }
        }
        // Descendants are attached under parent before parent is added to the root.
        List<Org> datas = convertDate(data, parent);
        mDatas.addAll(datas);

        root.addChild(parent);
        tView = new AndroidTreeView(this, root);
        // Selection mode is needed for getSelected and getSelectedValues, which the confirm tap
        // and the count label use.
        tView.setSelectionModeEnabled(true);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        homeView.addView(tView.getView());

        // A custom click handler is set only in pool or person mode; plain organization mode keeps
        // the library's default behaviour.
        if (isPoolShow || isChoosePersonWithOrgs) {
            tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    if (value instanceof Org) {
                        // People for an organization are requested only on its first tap. The id
                        // is recorded before the request goes out, so repeated taps while it is in
                        // flight send nothing more.
                        if (!hashMap.containsValue(((Org) value).getId())) {
                            hashMap.put(UUID.randomUUID().toString(), ((Org) value).getId());
                            getSales(((Org) value).getId(), node);
                        }
                    } else if (value instanceof PersonInfo) {
                        if (isChoosePersonWithOrgs) {
                            // In person mode a tapped person toggles selection instead of opening
                            // another screen.
                            node.setSelected(!node.isSelected());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person", (PersonInfo) value);
                            // Pool mode without person mode opens the class passed in the extras,
                            // carrying the tapped person.
                            readyGo(clazz, bundle);
                        }
                    }
                }
            });
        }

        subscriptions = new CompositeSubscription();
        subscriptions.add(RxBus.getRxBusSingleton().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof CheckPersonEvent) {
                    // In person mode the label keeps its previous count.
                    if (isChoosePersonWithOrgs) {
                        return;
                    }
                    tvFix = (TextView) findViewById(R.id.tv_fix);
                    // The count includes every selected node, whatever its value type.
                    tvFix.setText("确定(" + tView.getSelected().size() + ")");
                }
            }
        }));

        tvFix.setText("确定(" + (orgs.size() + personInfos.size()) + ")");//初始化text的数值
    }

    @Override
    public void getMyOrg(OrgInfo data) {

    }

    @Override
    public void getSales(List<PersonInfo> list, TreeNode treeNode) {
        // Called by the presenter with the people of the tapped organization node. In person mode
        // each person is flagged as choosable.
        for (PersonInfo member : list) {
            if (isChoosePersonWithOrgs) {
                member.setChoose(true);
            }
            TreeNode parent = new TreeNode(member).setViewHolder(new PersonHolder(getApplicationContext()));
            // A person already in the preselected list starts out selected; ids are compared and
            // the loop stops at the first match.
            for (PersonInfo personInfo : personInfos) {
                if (personInfo.getId() == member.getId()) {
                    member.setSelected(true);
                    parent.setSelected(true);
                    break;
                }
            }
            // The new person node is added under the organization node that was tapped.
            tView.addNode(treeNode, parent);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Both loading indicators are cleared before the error is handled against the tree
        // container.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(ChoosePersonWithOrgActivity.this, getLoadingTargetView(), e);
    }

    @Override
    public void getAllPersons() {

    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void getOrg() {
        // The result comes back through getOrg(OrgInfo) or onError.
        mvpPresenter.getOrg();
    }

    @Override
    public void getSales(int id, TreeNode treeNode) {
        // The result comes back through getSales(List, TreeNode) with the same node.
        mvpPresenter.getSales(id, treeNode);
    }

    @Override
    public void getMyOrg() {

    }

    /**
     * Recursively turns the children of org into organization nodes under treeNode and returns
     * them in preorder. For children A (with child A1) and B, the result is [A, A1, B]. A node
     * with no children returns an empty list and ends the recursion. Visibility and preselection
     * follow the same rules as the root.
     */
    private List<Org> convertDate(OrgInfo org, TreeNode treeNode) {
        List<Org> list = new ArrayList<>();
        if (org.getChildren().size() == 0) {
            return list;
        } else {
            for (int i = 0; i < org.getChildren().size(); i++) {
                Org o = new Org();
                o.setId(org.getChildren().get(i).getNode().getId());
                o.setName(org.getChildren().get(i).getNode().getName());

                if (isPoolShow == false) {
                    o.setShow(true);
                }
                if (isChoosePersonWithOrgs) {
                    o.setShow(false);
                }
                TreeNode child = new TreeNode(o).setViewHolder(new OrgHolder(this));
                for (int j = 0; j < orgs.size(); j++) {
                    if (orgs.get(j).getId() == o.getId()) {
                        o.setSelected(true);
                        child.setSelected(true);
                        break;
                    }
                }
                treeNode.addChildren(child);
                list.add(o);
                List<Org> datas = convertDate(org.getChildren().get(i), child);
                list.addAll(datas);
            }
            return list;
        }
    }

}
