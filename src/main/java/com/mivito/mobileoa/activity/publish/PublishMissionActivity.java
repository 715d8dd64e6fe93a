/*
 * Collects a new task (name, priority, receivers, deadline and content) and asks the presenter to
 * create it. initViewsAndEvents wires everything up: a picker for the priority, a time picker for
 * the deadline, and a chooser screen for the receivers. onActivityResult turns the chooser's
 * result into the ids JSON array and the receivers' text. The publish button is enabled only while
 * none of the five fields is reported empty. On success the created missions are posted on RxBus
 * and the screen closes; on error the exception goes to ExceptionUtils.
 */
package com.mivito.mobileoa.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.event.MissionEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.MissionLoadedListener;
import com.mivito.mobileoa.presenter.impl.MissionPresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.MissionView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 发布任务
 */
public class PublishMissionActivity extends BaseSwipeBackActivity<MissionPresenterImpl> implements MissionView , MissionLoadedListener<MissionInfo> {

    /**
     * These fields are assigned by the generated ViewInjector in the same package, so they must
     * not be private.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.ed_mission_name)
    MaterialEditText edMissionName;
    @InjectView(R.id.ed_priority)
    MaterialEditText edPriority;
    @InjectView(R.id.tv_recevicer)
    MaterialEditText tvRecevicer;
    @InjectView(R.id.tv_end_time)
    MaterialEditText tvEndTime;
    @InjectView(R.id.ed_content)
    EditText edContent;

    /**
     * Both pickers are built once in initViewsAndEvents; the time picker's select listener is set
     * again on every deadline click.
     */
    TimePickerView pvTime;
    OptionsPickerView pvOptions;
    /**
     * Request code passed to readyGoForResult, and the only code onActivityResult acts on.
     */
    private final int REQUEST_AT = 3;//at的选择人员
    /**
     * Persons chosen last time; sent to the chooser with each launch and replaced by the list it
     * returns.
     */
    private List<PersonInfo> persons = new ArrayList<>();
    //接收人员的信息
    JSONArray ids = new JSONArray();
    /**
     * Also passed to ExceptionUtils in onError, so errors are shown against home_view.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_mission;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * The presenter must exist before publish is clicked, because createTask calls mvpPresenter
     * directly.
     */
    @Override
    protected void initViewsAndEvents() {
        mvpPresenter = new MissionPresenterImpl(getApplicationContext(), this);
        title.setText(getString(R.string.mission_pb));
        tvFix.setVisibility(View.VISIBLE);
        // tvFix serves as the publish button; its clicks and its enabled state are both wired
        // below.
        tvFix.setText("发布");
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //默认当前时间
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //选项选择器
        pvOptions = new OptionsPickerView<>(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("优先级");
        // Copies every entry of mission_category into list; the select callback indexes this same
        // list with options1, so the picker and the list stay in the same order.
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0 ; i <  getResources().getStringArray(R.array.mission_category).length ;i++){
            list.add(getResources().getStringArray(R.array.mission_category)[i]);
        }
        pvOptions.setPicker(list);//一级选择器
        //点击确定的回调
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            //获取选择的数据
            edPriority.setText(list.get(options1));
        });
        // throttleFirst keeps only the first click in any 500 ms window, so a double tap opens the
        // picker just once.
        RxView.clicks(edPriority)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The priority field is an edit text, so the keyboard is hidden before the
                    // picker is shown over it.
                    DeviceUtil.hideSoftInput(edPriority, getApplicationContext());
                    pvOptions.show();pvOptions.setCyclic(false);
                });
        RxView.clicks(tvRecevicer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Passes the chooser its display flags, this class, and the current persons,
                    // so earlier choices go along with it.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPoolShow" , false);
                    bundle.putBoolean("isOrgShow" , false);
                    bundle.putBoolean("isUnder" , true);
                    bundle.putSerializable("clazz" , PublishMissionActivity.class);
                    bundle.putSerializable("persons" , (Serializable) persons);
                    readyGoForResult(ChoosePersonActivity.class , REQUEST_AT , bundle);
                });
        RxView.clicks(tvEndTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(tvEndTime, getApplicationContext());
                    // The chosen date is written in the yyyy-MM-dd HH:mm:ss pattern, and that text
                    // is later sent as planCompleteDate.
                    pvTime.setOnTimeSelectListener(date -> tvEndTime.setText(DateUtils.formatDate(date,"yyyy-MM-dd HH:mm:ss")));
                    pvTime.setTitle(getResources().getString(R.string.mission_time));
                    pvTime.show();
                });
        //发布的点击事件
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Not cancelable; it is closed again in createTaskSuccess or in onError.
                    showProgressBar(getString(R.string.loading) , false);
                    // The priority is derived from text: exactly "普通" gives 0, and any other text
                    // gives 1. The receivers are sent as the ids array, not as the text shown in
                    // tvRecevicer.
                    createTask(edPriority.getText().toString().equals("普通") == false  ? 1 : 0 ,edMissionName.getText().toString() ,edContent.getText().toString() ,
                            tvEndTime.getText().toString() , ids);
                });
        //控制发布点击，只提示第一个未填写的项
        Observable<CharSequence> edMissionNameObservable = RxTextView.textChanges(edMissionName);
        Observable<CharSequence> edPriorityObservable = RxTextView.textChanges(edPriority);
        Observable<CharSequence> tvRecevicerObservable = RxTextView.textChanges(tvRecevicer);
        Observable<CharSequence> tvEndTimeObservable = RxTextView.textChanges(tvEndTime);
        Observable<CharSequence> edContentObservable = RxTextView.textChanges(edContent);
        // combineLatest emits once every field has emitted, and then on each edit. textChanges
        // emits each view's current text on subscribe, so the check also runs once right away.
        // Fields are checked in screen order, and only the first empty one gets a toast.
        Observable.combineLatest(edMissionNameObservable, edPriorityObservable, tvRecevicerObservable,tvEndTimeObservable,edContentObservable,
                (edMissionName, edPriority, tvRecevicer, tvEndTime, edContent) -> {
                    // For example, with a name entered and no priority, this check passes, the
                    // next one shows input_misssion_yxj and returns false, and the later fields
                    // are not checked.
                    boolean isEdMissionNameEnable = !StringFormatUtils.isEmpty(edMissionName.toString());
                    if (!isEdMissionNameEnable) {
                        showToast(getResources().getString(R.string.input_misssion_rwmc));
                        return false;
                    }
                    boolean isEdPriorityEnable = !StringFormatUtils.isEmpty(edPriority.toString());
                    if (!isEdPriorityEnable) {
                        showToast(getResources().getString(R.string.input_misssion_yxj));
                        return false;
                    }
                    boolean isTvRecevicerEnable = !StringFormatUtils.isEmpty(tvRecevicer.toString());
                    if (!isTvRecevicerEnable) {
                        showToast(getResources().getString(R.string.input_misssion_jsr));
                        return false;
                    }
                    boolean isTvEndTimeEnable = !StringFormatUtils.isEmpty(tvEndTime.toString());
                    if (!isTvEndTimeEnable) {
                        showToast(getResources().getString(R.string.input_misssion_wcqx));
                        return false;
                    }
                    boolean isEdContentEnable = !StringFormatUtils.isEmpty(edContent.toString());
                    if (!isEdContentEnable) {
                        showToast(getResources().getString(R.string.input_misssion_rwnr));
                        return false;
                    }
                    // Reached only when all five checks pass, which enables tvFix.
                    return true;
                })
                .subscribe(aBoolean -> tvFix.setEnabled(aBoolean));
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void getTaskCountSuccess(Size data) {

    }

    @Override
    public void getTaskAssignSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void getTaskSuccess(MissionInfo data) {

    }

    @Override
    public void getTaskTo2Success(Result<MissionInfo> data) {

    }

    /**
     * Reads msg for the toast, parses the data array into MissionInfo objects, and wraps them in
     * an event of type 0. The event is sent only when RxBus has observers, and the screen always
     * closes afterwards.
     */
    @Override
    public void createTaskSuccess(JSONObject data) {
        closeProgressBar();
        showToast(data.getString("msg"));
        List<MissionInfo> list = JSONArray.parseArray(data.getJSONArray("data").toJSONString(), MissionInfo.class);
        MissionEvent event = new MissionEvent();
        event.type = 0;
        event.list = list;
        if (RxBus.hasObservers()) {
            RxBus.send(event);
        }
        this.finish();
    }

    @Override
    public void remindTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void acceptTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void completeTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void rejectTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void cancelTaskSuccess(Result<MissionInfo> data) {

    }

    @Override
    public void getTaskCount() {

    }

    @Override
    public void getTaskAssign(String title, String content, PersonInfo to, String beginDate, String endDate, int status, int page, int size) {

    }

    @Override
    public void getTaskTo2(String title, String content, PersonInfo belongTo, String beginDate, String endDate, int status, int page, int size) {

    }

    /**
     * Forwards to the presenter; the result comes back through createTaskSuccess or onError.
     */
    @Override
    public void createTask(int priority, String title, String content, String planCompleteDate, JSONArray tos) {
        mvpPresenter.createTask(priority, title, content, planCompleteDate, tos);
    }

    @Override
    public void getTask(int id) {

    }

    @Override
    public void remindTask(int id) {

    }

    @Override
    public void acceptTask(int id) {

    }

    @Override
    public void completeTask(int id, String feedback) {

    }

    @Override
    public void rejectTask(int id, String feedback) {

    }

    @Override
    public void cancelTask(int id) {

    }

    /**
     * Closes both the progress bar and the loading view, because either may be showing when a
     * request fails.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    /**
     * Only a successful chooser result is handled, so a cancelled chooser leaves the previous
     * receivers and ids untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT && resultCode == Activity.RESULT_OK) {
            // ids is emptied before being rebuilt, so it always matches the newest choice instead
            // of adding to the old one.
            ids.clear();
            persons = (List<PersonInfo>) data.getSerializableExtra("persons");
            StringBuilder stringBuilder = new StringBuilder();
            // Each person becomes an object with id, name and telephone in ids. For two persons
            // named A and B, ids holds two objects and the text becomes "A B " (with a trailing
            // space).
            for (int i = 0; i < persons.size(); i ++){
                JSONObject object= new JSONObject();
                object.put("id" , persons.get(i).getId());
                object.put("name" , persons.get(i).getName());
                object.put("telephone" , persons.get(i).getTelephone());
                ids.add(object);
                stringBuilder.append(persons.get(i).getName() + " ");
            }
            tvRecevicer.setText(stringBuilder.toString());
        }
    }
}
