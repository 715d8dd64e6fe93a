/*
 * Builds an expandable organization tree once the fragment first becomes visible. The presenter's
 * getOrg result becomes a top org node, all descendant orgs are added under it recursively, and
 * the tree view goes into homeView. Tapping an org asks the presenter for its salespeople once and
 * hangs them under that node through getSales(List, TreeNode); tapping a person opens the employee
 * detail screen. mDatas collects every org of the tree in depth-first order.
 */
package com.mivito.mobileoa.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.detail.DetailEmployeeActivity;
import com.mivito.mobileoa.adapter.OrgHolder;
import com.mivito.mobileoa.adapter.PersonHolder;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.ChooseLoadedListener;
import com.mivito.mobileoa.presenter.impl.ChoosePresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.ChooseView;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class OrganizationLevelFragment extends BaseFragment<ChoosePresenterImpl> implements ChooseView,ChooseLoadedListener<PersonInfo> {

    @InjectView(R.id.home_view)
    NestedScrollView homeView;

    AndroidTreeView tView;

    private List<OrgInfo.Org> mDatas = new ArrayList<>();

    private List<OrgInfo.Org> orgs = new ArrayList<>();

    /**
     * Values are org ids whose sales were already requested; the random keys only make each entry
     * unique, so lookups go through containsValue.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();

    @Override
    protected void onFirstUserVisible() {
        // getOrg uses mvpPresenter, which initViewsAndEvents creates.
        showLoading("正在加载请稍后");
        getOrg();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return homeView;
    }

    @Override
    protected void initViewsAndEvents() {
		mvpPresenter = new ChoosePresenterImpl(getContext(), this,this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_organization_level;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void allPersonsSuccess(List<PersonInfo> data) {

    }

    @Override
    public void getOrg(OrgInfo data) {
        hideLoading();

        // The top org of the reply becomes the one child of TreeNode.root(), with show set to
        // false, and comes first in mDatas.
        OrgInfo.Org org1 = new OrgInfo.Org();
        org1.setId(data.getNode().getId());
        org1.setName(data.getNode().getName());
        org1.setShow(false);
        mDatas.add(org1);

        TreeNode root = TreeNode.root();

        TreeNode parent = new TreeNode(org1).setViewHolder(new OrgHolder(getContext()));

        // convertDate attaches every descendant org under parent and returns them flattened, so
        // mDatas ends as the top org followed by its tree in depth-first order.
        mDatas.addAll(convertDate(data, parent));

        root.addChild(parent);

        tView = new AndroidTreeView(getContext(), root);
        tView.setSelectionModeEnabled(true);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);

        tView.setDefaultNodeClickListener((node, value) -> {

            // An org node triggers a sales request for its id unless that id is already in
            // hashMap. The id is recorded before the request, so a second tap while the request is
            // pending does not repeat it.
            if(value instanceof OrgInfo.Org){
                // load the sales of an org only once
                if(!hashMap.containsValue(((OrgInfo.Org) value).getId())){
                    hashMap.put(UUID.randomUUID().toString(),((OrgInfo.Org) value).getId());
                    getSales(((OrgInfo.Org) value).getId(), node);
                }
            }else if(value instanceof PersonInfo){
                Bundle bundle = new Bundle();
                bundle.putSerializable("person", (PersonInfo) value);
                readyGo(DetailEmployeeActivity.class,bundle);
            }


        });

        homeView.addView(tView.getView());

    }

    @Override
    public void getMyOrg(OrgInfo data) {

    }

    @Override
    public void getSales(List<PersonInfo> list, TreeNode treeNode) {
        // Each returned person becomes a PersonHolder leaf under the tapped org node. tView must
        // already exist here, and getOrg(OrgInfo) creates it before any org can be tapped.
        for (PersonInfo list1 : list) {
            TreeNode nodes = new TreeNode(list1).setViewHolder(new PersonHolder(getContext()));
            tView.addNode(treeNode, nodes);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), throwable);
    }

    @Override
    public void getAllPersons() {

    }

    @Override
    public void getSubordinates() {

    }

    @Override
    public void getOrg() {
        mvpPresenter.getOrg();
    }

    @Override
    public void getSales(int id, TreeNode treeNode) {
        mvpPresenter.getSales(id,treeNode);
    }

    @Override
    public void getMyOrg() {

    }

    /**
     * Walks orgInfo's children depth-first, creating an OrgHolder node for each under treeNode and
     * recursing into it; the result lists each child followed by all of its descendants. For a top
     * org A with children B (holding C) and D, it returns [B, C, D]; an org with no children
     * returns an empty list.
     */
    private List<OrgInfo.Org> convertDate(OrgInfo orgInfo, TreeNode treeNode) {
        List<OrgInfo.Org> list = new ArrayList<>();
        if (orgInfo.getChildren().size() == 0) {
            return list;
        } else {
            for (int i = 0; i < orgInfo.getChildren().size(); i++) {
                OrgInfo.Org org = new OrgInfo.Org();
                org.setId(orgInfo.getChildren().get(i).getNode().getId());
                org.setName(orgInfo.getChildren().get(i).getNode().getName());
                TreeNode nodes = new TreeNode(org).setViewHolder(new OrgHolder(getContext()));

                // A child is marked selected, both as data and as a tree node, when its id equals
                // the id of any entry in orgs.
                for (int j = 0; j < orgs.size(); j++) {
                    if (orgs.get(j).getId() == org.getId()) {
                        org.setSelected(true);
                        nodes.setSelected(true);
                        break;
                    }
                }

                treeNode.addChildren(nodes);

                list.add(org);

                List<OrgInfo.Org> datas = convertDate(orgInfo.getChildren().get(i), nodes);

                list.addAll(datas);
            }
        }
        return list;
    }
}
