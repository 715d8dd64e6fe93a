/*
 * Shows an org tree in which the user checks orgs and people, then returns the chosen ones to the
 * caller with RESULT_OK. initViewsAndEvents asks the presenter for the user's org, and the
 * getMyOrg(OrgInfo) callback builds the whole org tree, checks the orgs passed in as extras, and
 * wires tree clicks and RxBus check events. People are fetched per org on its first click and
 * arrive through getSales(List, TreeNode), which checks the people passed in. Check changes spread
 * down through findSelect and setSelected and up through setParentSelected. The confirm button
 * reduces the checked nodes to the topmost checked ones.
 */
package com.mivito.mobileoa.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.OrgHolder;
import com.mivito.mobileoa.adapter.PersonHolder;
import com.mivito.mobileoa.entity.OrgInfo;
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

import rx.subscriptions.CompositeSubscription;

public class ChooseAnalyzePersonActivity extends BaseSwipeBackActivity<ChoosePresenterImpl> implements ChooseView, ChooseLoadedListener<PersonInfo> {

    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.home_view)
    ViewGroup homeView;

    private Class clazz;
    private boolean isUnder;
    /**
     * Orgs chosen earlier by the caller. getBundleExtras replaces this list with the "orgs" extra,
     * so it is null when that extra is absent, which is why each use checks for null.
     */
    private List<OrgInfo.Org> orgs = new ArrayList<OrgInfo.Org>();
    /**
     * People chosen earlier, taken from the "persons" extra and also null when absent. It drives
     * both the checks on loaded person nodes and the people kept on confirm.
     */
    private List<PersonInfo> persons = new ArrayList<>();

    /**
     * Created only once the org tree is built, so onDestroy must allow for it still being null
     * after an early error or exit.
     */
    private CompositeSubscription subscriptions;

    /**
     * Flat list of the top org followed by every descendant org in depth-first order.
     */
    private List<OrgInfo.Org> mDatas = new ArrayList<>();
    private List<PersonInfo> personInfos = new ArrayList<>();
    /**
     * Keys are random UUIDs and only the values are read, so this acts as the set of org ids whose
     * people were already requested.
     */
    private HashMap<String,Integer> hashMap = new HashMap<>();

    /**
     * Null until the org data arrives; the confirm handler ignores taps until then.
     */
    AndroidTreeView tView;
    /**
     * Top org node, the only child of the tree root. Walks up the tree stop at a node whose parent
     * has a null value, which is how the code recognises the root.
     */
    TreeNode parent;

    @Override
    protected void getBundleExtras(Bundle extras) {
        clazz = (Class) extras.getSerializable("clazz");
        isUnder = extras.getBoolean("isUnder");
        // Unchecked casts: the caller must put serializable lists of PersonInfo and OrgInfo.Org
        // under these keys.
        persons = (List<PersonInfo>) extras.getSerializable("persons");
        orgs = (List<OrgInfo.Org>) extras.getSerializable("orgs");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_analyze_person;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return homeView;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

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
    protected void initViewsAndEvents() {

        // This activity is passed as both view and load listener, so results come back through
        // getMyOrg(OrgInfo) and getSales(List, TreeNode).
        mvpPresenter = new ChoosePresenterImpl( getApplicationContext(), this, this);

        // The loading view covers homeView until getMyOrg(OrgInfo) or onError hides it.
        showLoading(getString(R.string.loading));
        getMyOrg();
        tvFix.setVisibility(View.VISIBLE);


        tvFix.setText(getString(R.string.sure));

        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap
        // cannot set the result and finish twice.
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (tView == null) return;
                    List<TreeNode> list = tView.getSelected();
                    List<OrgInfo.Org> orgs = new ArrayList<OrgInfo.Org>();
                    List<PersonInfo> personInfos = new ArrayList<>();
                    // A checked org counts only when it is the top org or its parent org is
                    // unchecked, and a person only when its parent org is unchecked. If org A and
                    // everything under it is checked, only A is returned.
                    for (TreeNode n:list){
                        if (n.getValue() instanceof OrgInfo.Org ){
                            if (n.getParent().getValue() == null){
                                orgs.add((OrgInfo.Org) n.getValue());
                            }else if (!n.getParent().isSelected()){
                                orgs.add((OrgInfo.Org) n.getValue());
                            }
                        }
                        if (n.getValue() instanceof PersonInfo && !n.getParent().isSelected()){
                            personInfos.add((PersonInfo) n.getValue());
                        }
                    }
                    // Earlier-chosen people of orgs that were never expanded have no node: keep them.
                    if (persons != null) {
                        for (PersonInfo person : persons) {
                            if (!inTree(person.getId(), parent)) {
                                personInfos.add(person);
                            }
                        }
                    }
                    // The result uses the same "orgs" and "persons" keys that getBundleExtras
                    // reads, so a result can be passed back in as extras the next time.
                    Intent intent = new Intent();
                    intent.putExtra("orgs", (Serializable) orgs);
                    intent.putExtra("persons", (Serializable) personInfos);
                    setResult(RESULT_OK, intent);
                    finish();
                });


    }

    @Override
    public void allPersonsSuccess(List<PersonInfo> data) {
    }

    @Override
    public void getMyOrg(OrgInfo data) {
        // Nothing is built when homeView is null, since the tree view has nowhere to be added.
        if (homeView != null){
            hideLoading();

            OrgInfo.Org org = new OrgInfo.Org();
            org.setId(data.getNode().getId());
            org.setName(data.getNode().getName());
            // The top org gets show false while convertDate gives every sub-org show true, which
            // lets OrgHolder tell the two apart.
            org.setShow(false);
            mDatas.add(org);
            TreeNode root = TreeNode.root();
            parent = new TreeNode(org)
                    .setViewHolder(new OrgHolder(this));
            mDatas.addAll(convertDate(data,parent));

            // Each preselected org id found in the tree is checked together with its whole
            // subtree. Ids not present in the tree are ignored.
            if (orgs != null){
                for (OrgInfo.Org org1:orgs){
                    findFromSelect(org1.getId(),parent);
                }
            }

            root.addChild(parent);
            // The tree is fully built and prechecked before AndroidTreeView is created from the
            // root.
            tView = new AndroidTreeView(this, root);
            // Selection mode must be on for getSelected in the confirm handler to report checked
            // nodes.
            tView.setSelectionModeEnabled(true);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            homeView.addView(tView.getView());

            tView.setDefaultNodeClickListener((node, value) -> {
                if (value instanceof OrgInfo.Org){
                    // load the org's people only on the first click
                    if (!hashMap.containsValue(((OrgInfo.Org) value).getId())){
                        // containsValue scans all values, so a lookup costs time in proportion to
                        // the number of orgs already loaded.
                        hashMap.put(UUID.randomUUID().toString(),((OrgInfo.Org) value).getId());
                        getSales(((OrgInfo.Org) value).getId(),node);
                    }
                }else if (value instanceof PersonInfo){
                    // Tapping a person toggles only that node; the parent orgs are updated by the
                    // CheckPersonEvent handler below.
                    node.setSelected(!node.isSelected());
                }
            });

            subscriptions = new CompositeSubscription();
            // The event carries the node whose check changed. For an org, findSelect copies its
            // state to everything under it, then changeParent updates its ancestors. For a person,
            // only the ancestors are updated.
            subscriptions.add((RxBus.getRxBusSingleton().subscribe(event -> {
                if (event instanceof CheckPersonEvent) {
                    if (((CheckPersonEvent) event).treeNode.getValue() instanceof OrgInfo.Org){
                        TreeNode treeNode = ((CheckPersonEvent) event).treeNode;
                        findSelect(parent, treeNode);
                        changeParent(parent, treeNode);
                    }else if (((CheckPersonEvent) event).treeNode.getValue() instanceof PersonInfo){
                        changeParentforPerson(parent,((CheckPersonEvent) event).treeNode);
                    }
                }
            })));

        }

    }

    @Override
    public void getOrg(OrgInfo data) {

    }

    /**
     * The people for treeNode are added as children. Each added person node is checked when its id
     * is among the preselected person ids.
     */
    @Override
    public void getSales(List<PersonInfo> list, TreeNode treeNode) {
        // Each person node is added through tView.addNode so it appears under an org that is
        // already on screen. Every preselected id is then matched against that new node alone.
        for (PersonInfo p : list) {
            p.setChoose(true);
            TreeNode node = new TreeNode(p).setViewHolder(new PersonHolder(getApplicationContext()));
            tView.addNode(treeNode,node);
            if (persons != null){
                for (PersonInfo person:persons){
                    findFromSelect(person.getId(),node);
                }
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // Both progress indicators are cleared before the error is shown on the loading target,
        // homeView.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(ChooseAnalyzePersonActivity.this, getLoadingTargetView(), e);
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
        mvpPresenter.getMyOrg();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * Recurses depth-first. For each child OrgInfo it creates an Org with show true, hangs a new
     * node under treeNode, and returns that org followed by all its descendants. For A with
     * children B (which has child C) and D, it returns [B, C, D]. A leaf returns an empty list.
     */
    private List<OrgInfo.Org> convertDate(OrgInfo node,TreeNode treeNode) {
        List<OrgInfo.Org> orgs = new ArrayList<>();
        if (node.getChildren().size() != 0) {
            for (int i=0 ; i<node.getChildren().size();i++){
                OrgInfo.Org org;
                org = new OrgInfo.Org();
                org.setId(node.getChildren().get(i).getNode().getId());
                org.setName(node.getChildren().get(i).getNode().getName());
                org.setShow(true);
                TreeNode node1 = new TreeNode(org).setViewHolder(new OrgHolder(this));
                treeNode.addChildren(node1);
                orgs.add(org);
                List<OrgInfo.Org> orgInfos = convertDate(node.getChildren().get(i),node1);
                orgs.addAll(orgInfos);
            }
        }

        return orgs;
    }

    /**
     * Descends only through org nodes looking for the org with the toggled node's id. When found,
     * its ancestors are recomputed unless it is the top org, which has only the root above it.
     */
    private void changeParent(TreeNode parent,TreeNode treeNode){
        if (parent.getValue() instanceof OrgInfo.Org){
            if (((OrgInfo.Org) parent.getValue()).getId() != ((OrgInfo.Org) treeNode.getValue()).getId()){
                for (int i=0;i<parent.getChildren().size();i++){
                    changeParent(parent.getChildren().get(i),treeNode);
                }
            }else {
                if (parent.getParent().getValue() != null){
                    setParentSelected(parent,treeNode.isSelected());
                }
            }
        }
    }

    /**
     * Descends through org nodes until it reaches person nodes with the toggled person's id. Every
     * such node found is processed, so a person placed under several orgs updates each of those
     * branches.
     */
    private void changeParentforPerson(TreeNode parent,TreeNode treeNode){
        if (parent.getValue() instanceof PersonInfo){
            if (((PersonInfo) parent.getValue()).getId() != ((PersonInfo) treeNode.getValue()).getId()){
                for (int i=0;i<parent.getChildren().size();i++){
                    changeParentforPerson(parent.getChildren().get(i),treeNode);
                }
            }else {
                if (parent.getParent().getValue() != null){
                    setParentSelected(parent,treeNode.isSelected());
                }
            }
        }else {
            if (parent.getChildren() != null){
                for (int i=0;i<parent.getChildren().size();i++){
                    changeParentforPerson(parent.getChildren().get(i),treeNode);
                }
            }
        }
    }

    /**
     * Finds the org with the toggled node's id and gives the toggled state to each direct person
     * child (model, node and checkbox) and to each sub-org with its whole subtree. The matched org
     * node itself is left unchanged.
     */
    private void findSelect(TreeNode parent,TreeNode treeNode){
        if (parent.getValue() instanceof OrgInfo.Org){
            if (((OrgInfo.Org) parent.getValue()).getId() != ((OrgInfo.Org) treeNode.getValue()).getId()){
                for (int i=0;i<parent.getChildren().size();i++){
                    findSelect(parent.getChildren().get(i),treeNode);
                }
            }else {
                if (parent.getChildren() != null){
                    for (int i=0;i<parent.getChildren().size();i++){
                        if (parent.getChildren().get(i).getValue() instanceof PersonInfo){
                            ((PersonInfo)parent.getChildren().get(i).getValue()).setSelected(treeNode.isSelected());
                            parent.getChildren().get(i).setSelected(treeNode.isSelected());
                            ((PersonHolder)parent.getChildren().get(i).getViewHolder()).changeCheck(treeNode.isSelected());
                        }else if (parent.getChildren().get(i).getValue() instanceof OrgInfo.Org){
                            setSelected(parent.getChildren().get(i),treeNode.isSelected());
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether a person with this id has a node under treeNode (people are added when their org is expanded).
     */
    private boolean inTree(int id, TreeNode treeNode) {
        if (treeNode.getValue() instanceof PersonInfo && ((PersonInfo) treeNode.getValue()).getId() == id) {
            return true;
        }
        // Depth-first and returns on the first match. Only loaded person nodes can match, which is
        // why the confirm handler keeps earlier-chosen people that fail this test.
        for (Object child : treeNode.getChildren()) {
            if (inTree(id, (TreeNode) child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ever checks nodes and never unchecks. A matching org checks its whole subtree;
     * otherwise the search goes on into its children. A person node is checked when its own id
     * matches.
     */
    private void findFromSelect(int id,TreeNode treeNode){
        if (treeNode.getValue() instanceof  OrgInfo.Org){
            if (((OrgInfo.Org) treeNode.getValue()).getId() == id){
                setSelected(treeNode,true);
            }else{
                if (treeNode.getChildren() != null){
                    for (int i=0;i<treeNode.getChildren().size();i++){
                        findFromSelect(id, treeNode.getChildren().get(i));
                    }
                }
            }
        }else if (treeNode.getValue() instanceof PersonInfo){
            if (((PersonInfo) treeNode.getValue()).getId() == id){
                setSelected(treeNode,true);
            }
        }
    }

    /**
     * Keeps three copies of the state in step: the tree node's flag read by getSelected, the
     * model's flag, and the holder's checkbox. For an org, the same value is pushed to every
     * descendant.
     */
    private void setSelected(TreeNode treeNode,boolean flag){
        if (treeNode.getValue() instanceof OrgInfo.Org){
            treeNode.setSelected(flag);
            ((OrgInfo.Org) treeNode.getValue()).setSelected(flag);
            ((OrgHolder)treeNode.getViewHolder()).changeCheck(flag);
            if (treeNode.getChildren() != null){
                for (int i=0;i<treeNode.getChildren().size();i++){
                    setSelected(treeNode.getChildren().get(i),flag);
                }
            }
        }else if (treeNode.getValue() instanceof PersonInfo){
            treeNode.setSelected(flag);
            ((PersonInfo) treeNode.getValue()).setSelected(flag);
            ((PersonHolder)treeNode.getViewHolder()).changeCheck(flag);
        }
    }

    /**
     * Unchecking always unchecks the immediate parent, while checking checks it only when all of
     * its children are checked. The walk then continues upward until the parent is the top org.
     * For a person p under path Top>A>B, unchecking p unchecks B, then A, then Top.
     */
    private void setParentSelected(TreeNode treeNode,boolean flag){
        if (flag == false){
            treeNode.getParent().setSelected(flag);
            ((OrgInfo.Org) treeNode.getParent().getValue()).setSelected(flag);
            ((OrgHolder)treeNode.getParent().getViewHolder()).changeCheck(flag);
        }else{
            if (isAllSelect(treeNode.getParent())){
                treeNode.getParent().setSelected(flag);
                ((OrgInfo.Org) treeNode.getParent().getValue()).setSelected(flag);
                ((OrgHolder)treeNode.getParent().getViewHolder()).changeCheck(flag);
            }
        }
        if (treeNode.getParent().getParent().getValue() != null){
            setParentSelected(treeNode.getParent(),flag);
        }
    }


    //判断该节点下所有是否都被选中
    private boolean isAllSelect(TreeNode treeNode){
        if (treeNode.getChildren() != null){
            for (int i=0;i<treeNode.getChildren().size();i++){
                boolean flag = isSelected(treeNode.getChildren().get(i));
                if (flag == false){
                    return false;
                }
            }
        }
        return true;
    }

    //判断该节点是否被选中
    private boolean isSelected(TreeNode treeNode){
        // The result equals treeNode.isSelected(); the children's results do not affect it.
        boolean flag =false;
        if (treeNode.isSelected() != true){
            flag = false;
        }else {
            if (treeNode.getChildren() != null){
                for (int i=0;i<treeNode.getChildren().size();i++){
                    isSelected(treeNode.getChildren().get(i));
                }
            }
            flag = true;
        }
        return flag;
    }
}
