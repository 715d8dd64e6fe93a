/*
 * Screen for creating a visit: the user picks a type from a list, a customer through
 * ChooseProductionActivity, an optional assistant through ChoosePersonActivity, and a date, then
 * writes content and submits. Selections arrive as Serializable extras in onNewIntent, which
 * merges them into four fields. onResume copies those fields into the inputs and asks the
 * presenter for a visit count. Taps are throttled RxBinding streams that go to a
 * VisitPresenterImpImpl, whose callbacks getNumSuccess, visitCreateSuccess and onError update the
 * screen. A combined stream over the type, customer and time fields enables or disables the submit
 * button.
 */
package com.mivito.mobileoa.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.Size;
import com.mivito.mobileoa.entity.VisitInfo;
import com.mivito.mobileoa.entity.VisitInfo2;
import com.mivito.mobileoa.entity.VisitStatInfo;
import com.mivito.mobileoa.event.VisitEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.VisitLoadedListener;
import com.mivito.mobileoa.presenter.impl.VisitPresenterImpImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.VisitView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * @描述 拜访
 */
public class PublishVisitActivity extends BaseSwipeBackActivity<VisitPresenterImpImpl>
        implements VisitView, VisitLoadedListener<VisitInfo> {
    /**
     * Each annotated view field is filled by the ViewInjector's inject from the view with the same
     * id, and set back to null by its reset.
     */
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.ed_type)
    MaterialEditText edType;
    @InjectView(R.id.ed_customer)
    MaterialEditText edCustomer;
    @InjectView(R.id.ed_assist)
    MaterialEditText edAssist;
    @InjectView(R.id.ed_time)
    MaterialEditText edTime;
    @InjectView(R.id.ed_content)
    EditText edContent;
    @InjectView(R.id.tv_times)
    TextView tvTimes;
    @InjectView(R.id.lin_times)
    LinearLayout linTimes;
    @InjectView(R.id.lin_time)
    LinearLayout linTime;

    /**
     * Created once in initViewsAndEvents; every tap on edTime replaces its select listener, title
     * and starting date.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;

    /**
     * The four selections persist across intents, and onResume reads them to fill the customer and
     * assistant inputs.
     */
    private ProductionInfo productionInfo;
    private HospitalInfo hospitalInfo;
    private DoctorInfo doctorInfo;
    private PersonInfo personInfo;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns this newest one rather than the
        // launching one.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A key that is missing or null keeps the previous value, so an intent carrying only
            // "person" leaves the production, hospital and doctor choices unchanged.
            productionInfo = (bundle.getSerializable("production") == null) ? productionInfo : (ProductionInfo) bundle.getSerializable("production");
            hospitalInfo = (bundle.getSerializable("hospital") == null) ? hospitalInfo : (HospitalInfo) bundle.getSerializable("hospital");
            doctorInfo = (bundle.getSerializable("doctor") == null) ? doctorInfo : (DoctorInfo) bundle.getSerializable("doctor");
            personInfo = (bundle.getSerializable("person") == null) ? personInfo : (PersonInfo) bundle.getSerializable("person");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The customer name and count are shown only when production, hospital and doctor are all
        // set. This runs on every resume, so the count is requested again each time the screen
        // returns.
        if (productionInfo != null && hospitalInfo != null && doctorInfo != null) {
            edCustomer.setText(doctorInfo.getName());
            getNum(doctorInfo);
        }
        if (personInfo != null) {
            edAssist.setText(personInfo.getName());
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_visit;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter must exist before any click handler fires, because submitting and counting
        // both call through mvpPresenter.
        mvpPresenter = new VisitPresenterImpImpl(getApplicationContext(),this);
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("提交");
        // The date row starts visible; the edType text stream hides it when the type text equals
        // the visit_lsbf string.
        linTime.setVisibility(View.VISIBLE);
        title.setText("新建拜访 ");
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Only an initial value; each tap on edTime resets the starting date to tomorrow.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //选项选择器

        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("拜访类型");
        final ArrayList<String> list = new ArrayList<>();
        // Copies the visit_category array into a list, so the picker index options1 maps straight
        // back to list.get(options1).
        for (int i = 0; i < getResources().getStringArray(R.array.visit_category).length; i++) {
            list.add(getResources().getStringArray(R.array.visit_category)[i]);
        }
        pvOptions.setPicker(list);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener((options1, option2, option3) -> {
            edType.setText(list.get(options1));
        });

        //点击事件监听
        RxView.clicks(ButterKnife.findById(this, R.id.home_view)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
        });
        RxView.clicks(edType).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(edType, getApplicationContext());
            pvOptions.show();
            pvOptions.setCyclic(false);
        });
        RxView.clicks(edCustomer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("clazz", PublishVisitActivity.class);
            readyGo(ChooseProductionActivity.class, bundle);
        });
        RxView.clicks(edAssist).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPoolShow", true);
            bundle.putBoolean("isOrgShow", true);
            bundle.putSerializable("clazz", PublishVisitActivity.class);
            bundle.putBoolean("isSingleChoose", true);
            readyGo(ChoosePersonActivity.class, bundle);
        });

        RxView.clicks(edTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            DeviceUtil.hideSoftInput(edTime, getApplicationContext());
            Calendar calendar = Calendar.getInstance();
            // Adds one day, so the picker opens on tomorrow: a tap on day 10 opens on day 11. The
            // chosen date is written as yyyy-MM-dd.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            pvTime.setOnTimeSelectListener(date -> {
                edTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
            });
            pvTime.setTitle(getResources().getString(R.string.visit_time));
            pvTime.setTime(calendar.getTime());
            pvTime.show();
        });
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            showProgressBar(getString(R.string.loading), false);
            // If the user cleared the assistant text after choosing someone, the stored person is
            // dropped and no assistant is sent. onResume will not refill it unless a later intent
            // carries a "person" extra.
            if (TextUtils.isEmpty(edAssist.getText().toString()) && personInfo != null) {
                personInfo = null;
            }
            // The progress bar shown above is closed by visitCreateSuccess or onError. way is 0
            // when the type text equals the visit_jhbf string and 1 for any other text, including
            // visit_lsbf.
            visitCreate(productionInfo, hospitalInfo, doctorInfo, edTime.getText().toString(), edContent.getText().toString(), edType.getText().toString().equals(getString(R.string.visit_jhbf)) ? 0 : 1, personInfo);

        });

        // textChanges emits the current text as soon as it is subscribed, then emits on each
        // change. Clearing edTime for visit_lsbf means an empty date is submitted, and any other
        // text leaves the row's visibility as it is.
        RxTextView.textChanges(edType).subscribe(text -> {
            DeviceUtil.hideSoftInput(edType, getApplicationContext());
            if (text.toString().equals(getString(R.string.visit_jhbf))) {
                linTime.setVisibility(View.VISIBLE);
            } else if (text.toString().equals(getString(R.string.visit_lsbf))) {
                linTime.setVisibility(View.GONE);
                edTime.setText("");
            }
        });
        Observable<CharSequence> edTypeObservable = RxTextView.textChanges(edType);
        Observable<CharSequence> edCustomerObservable = RxTextView.textChanges(edCustomer);
        Observable<CharSequence> edTimeObservable = RxTextView.textChanges(edTime);
        // The lambda parameters are the CharSequence values and shadow the view fields of the same
        // names. combineLatest fires at subscription and on every change to the three fields, so
        // an empty type toasts straight away. The checks run in this order: type, then customer,
        // then time (time only for visit_jhbf); the first one that fails shows its toast and
        // yields false.
        Observable.combineLatest(edTypeObservable, edCustomerObservable, edTimeObservable, (edType, edCustomer, edTime) -> {
            Boolean bool = null;
            boolean tvNameValid = (!StringFormatUtils.isEmpty(edType.toString()));
            boolean tvRecevicerValid = (!StringFormatUtils.isEmpty(edCustomer.toString()));
            boolean edNumValid = (!StringFormatUtils.isEmpty(edTime.toString()));
            if (!tvNameValid) {
                showToast(getResources().getString(R.string.input_visit_type));
                bool = false;
                return bool;
            }
            if (!tvRecevicerValid) {
                showToast(getResources().getString(R.string.input_visit_customer));
                bool = false;
                return bool;
            }
            if (!edNumValid && edType.toString().equals(getString(R.string.visit_jhbf))) {
                showToast(getResources().getString(R.string.input_visit_time));
                bool = false;
                return bool;
            }
            // Once the earlier returns have been passed, both branches are guaranteed to evaluate
            // to true.
            bool = (edType.toString().equals(getString(R.string.visit_jhbf))) ? (tvNameValid && tvRecevicerValid && edNumValid) : (tvNameValid && tvRecevicerValid);
            return bool;
        }).subscribe(aBoolean -> tvFix.setEnabled(aBoolean));
    }

    /**
     * 检测网络切换
     * 网络连接的情况下
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    /**
     * 检测网络切换
     * 网络断开后
     */
    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * 是否使用自定义的Activity切换动画
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * 设置Activity切换动画的方向
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * Closes both the progress bar and the loading view before passing the throwable and home_view
     * to ExceptionUtils, so a failed create or count leaves no spinner behind.
     */
    @Override
    public void onError(Throwable throwable) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void getVisitOwnSuccess(List<VisitInfo> list) {

    }

    @Override
    public void getListSuccess(Result<VisitInfo> result) {

    }

    /**
     * Shows the count row with the size followed by 次; for example, a size of 3 displays "3次".
     */
    @Override
    public void getNumSuccess(Size size) {
        linTimes.setVisibility(View.VISIBLE);
        tvTimes.setText(size.getSize() + "次");
    }

    /**
     * Publishes a type 0 VisitEvent that carries the created visit, but only when RxBus has
     * observers, then closes the screen.
     */
    @Override
    public void visitCreateSuccess(Result<VisitInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        VisitEvent visitEvent = new VisitEvent();
        visitEvent.type = 0;
        visitEvent.visitInfo = data.getData();
        if (RxBus.hasObservers()) {
            RxBus.send(visitEvent);
        }
        finish();
    }

    @Override
    public void deleteVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getVisitSuccess(VisitInfo data) {

    }

    @Override
    public void arriveSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void leaveSuccess(Result<VisitInfo2> data) {

    }

    @Override
    public void missVisitSuccess(Result<VisitInfo> data) {

    }

    @Override
    public void getManageSuccess(List<VisitStatInfo> visitStatInfos) {

    }

    @Override
    public void getVisitOwn(String date) {

    }

    /**
     * Passes the form values straight to the presenter. Of the VisitView and listener methods,
     * only visitCreate and getNum here, plus onError, getNumSuccess and visitCreateSuccess above,
     * have bodies; the others ignore their results on this screen.
     */
    @Override
    public void visitCreate(ProductionInfo pro, HospitalInfo hospital, DoctorInfo customer, String date, String content, int way, PersonInfo assist) {
        mvpPresenter.visitCreate(pro, hospital, customer, date, content, way, assist);
    }

    @Override
    public void getNum(DoctorInfo customer) {
        mvpPresenter.getNum(customer);
    }

    @Override
    public void getManage(String date) {

    }

    @Override
    public void getList(JSONArray user_id, ProductionInfo pro, HospitalInfo hospital, DoctorInfo doctor, String date, String start_date, int type, int page, int size) {

    }

    @Override
    public void missVisit(int id, String type, double longitude, double latitude, String address) {

    }

    @Override
    public void arrive(int id, double longitude, double latitude, String address) {

    }

    @Override
    public void leave(int id, String content, double longitude, double latitude, String address) {

    }

    @Override
    public void deleteVisit(int id) {

    }

    @Override
    public void getVisit(int id) {

    }
}
