/*
 * Screen for creating or editing one sale record: the user picks a product, a receiver (a hospital
 * with an optional doctor), a count and a report date, plus a vendor and a price outside category
 * 1, then submits. getBundleExtras reads the mode (type 0 creates, other values edit) and the
 * category, and initViewsAndEvents builds the UI from them, so those extras have to be read first.
 * Product, hospital and doctor values arriving through onNewIntent replace the shared fields, and
 * onResume copies them into the text fields. Submission goes through SalePresenter and vendor
 * lists through DeliveryPresenter; on success the result callbacks post a SaleEvent on RxBus and
 * close the screen.
 */
package com.mivito.mobileoa.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseHosptialActivity;
import com.mivito.mobileoa.activity.choose.ChooseProductionActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.adapter.FilterAdapter;
import com.mivito.mobileoa.entity.DeliveryInfo;
import com.mivito.mobileoa.entity.DoctorInfo;
import com.mivito.mobileoa.entity.HospitalInfo;
import com.mivito.mobileoa.entity.ProductionInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.SaleInfo;
import com.mivito.mobileoa.event.SaleEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.DeliveryLoadedListener;
import com.mivito.mobileoa.listener.SaleLoadedListener;
import com.mivito.mobileoa.presenter.DeliveryPresenter;
import com.mivito.mobileoa.presenter.SalePresenter;
import com.mivito.mobileoa.presenter.impl.DeliveryPresenterImpl;
import com.mivito.mobileoa.presenter.impl.SalePresenterImpl;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.DeliveryView;
import com.mivito.mobileoa.view.SaleCountView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PublishSaleActivity extends BaseSwipeBackActivity implements DeliveryView, SaleCountView, DeliveryLoadedListener<DeliveryInfo>, SaleLoadedListener {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;//新增或保存
    @InjectView(R.id.tv_name)
    MaterialEditText tvName;//药品
    @InjectView(R.id.tv_recevicer)
    MaterialEditText tvRecevicer;//收货人
    @InjectView(R.id.tv_package_unit)
    TextView tvPackageUnit;//规格
    @InjectView(R.id.ed_num)
    MaterialEditText edNum;//数量
    @InjectView(R.id.tv_price)
    MaterialEditText tvPrice;//金额
    @InjectView(R.id.ed_vender)
    AutoCompleteTextView edVender;//配送商
    @InjectView(R.id.btn_choose)
    Button btnChoose;
    @InjectView(R.id.lin_vender)
    LinearLayout linVender;//配送商布局
    @InjectView(R.id.line_vender)
    View lineVender;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.lin_price)
    LinearLayout linPrice;


    /**
     * Created once in initViewsAndEvents; each tvTime click registers its select listener again
     * before showing it.
     */
    TimePickerView pvTime;
    /**
     * May stay null, since the receiver can be a hospital alone; submit then sends doctor id 0 and
     * an empty name.
     */
    DoctorInfo doctorInfo;
    HospitalInfo hospitalInfo;
    /**
     * Submit dereferences productionInfo and hospitalInfo, so both have to be set before tvFix is
     * clicked.
     */
    ProductionInfo productionInfo;
    /**
     * Set only when editing; it prefills the form, and its id is what modify sends.
     */
    SaleInfo saleInfo;
    private DeliveryPresenter deliveryPresenter;
    private SalePresenter salePresenter;
    /**
     * 0 creates a record and 1 modifies saleInfo; it is read from the extras with a default of 0.
     */
    private int type;//新增或修改
    /**
     * 0 and 2 show the vendor and price rows, and 1 hides them. It defaults to -1 when the extra
     * is missing, which takes the else branch of initViewsAndEvents.
     */
    private int category;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // All three fields are replaced together, so a key missing from the new extras sets
            // its field to null. For example, an intent carrying only production clears
            // hospitalInfo, and onResume then empties the receiver field.
            productionInfo = ((ProductionInfo) extras.getSerializable("production"));
            hospitalInfo = ((HospitalInfo) extras.getSerializable("hospital"));
            doctorInfo = ((DoctorInfo) extras.getSerializable("doctor"));
            //doctor可空
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新UI
        if (productionInfo != null) {
            // Shows the product as name(specification); for example, name A with specification
            // 10mg shows A(10mg).
            tvName.setText(productionInfo.getName() + "(" + productionInfo.getSpecification() + ")");
            tvPackageUnit.setText(productionInfo.getPackageUnit());

        }
        // These three checks choose the receiver text: a hospital alone shows its name, a doctor
        // with a hospital shows "doctor / hospital", and no hospital clears the field even when a
        // doctor is set.
        if (hospitalInfo != null &&doctorInfo==null) {
            tvRecevicer.setText(hospitalInfo.getName());
        }
        if (doctorInfo != null && hospitalInfo != null) {
            tvRecevicer.setText(doctorInfo.getName() + " / " + hospitalInfo.getName());
        }
        if (hospitalInfo==null) {
            tvRecevicer.setText("");
        }

    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        // category falls back to -1 when absent, and type falls back to 0, the create mode.
        category = extras.getInt("category", -1);
        productionInfo = (ProductionInfo) extras.getSerializable("production");
        hospitalInfo = ((HospitalInfo) extras.getSerializable("hospital"));
        doctorInfo = ((DoctorInfo) extras.getSerializable("doctor"));
        saleInfo = ((SaleInfo) extras.getSerializable("saleInfo"));
        // When editing, the record's own product, hospital and doctor override any that were
        // passed separately.
        if (saleInfo != null) {
            productionInfo = saleInfo.getProduction();
            hospitalInfo = saleInfo.getHospital();
            doctorInfo = saleInfo.getDoctor();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_sale;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {


    }

    @Override
    protected View getLoadingTargetView() {
        // Returned as the loading target; onError also hands this view to ExceptionUtils.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        //Inject P&V
        deliveryPresenter = new DeliveryPresenterImpl(getApplicationContext(), this);
        // The activity is passed for both of the later parameters, since it implements
        // SaleCountView as well as SaleLoadedListener.
        salePresenter = new SalePresenterImpl(getApplicationContext(), this, this);
        //UI
        if (category == 0) {
            // Category 0 and the default branch both fetch the full vendor list for autocomplete
            // and show the price row; category 1 hides the vendor and price rows and loads no
            // vendors.
            title.setText(type == 0 ? getString(R.string.sale_gj) : getString(R.string.sale_gj_xg));
            getDeliveries();
            linPrice.setVisibility(View.VISIBLE);
        } else if (category == 1) {
            title.setText(type == 0 ? getString(R.string.sale_cx) : getString(R.string.sale_cx_xg));
            linVender.setVisibility(View.GONE);
            lineVender.setVisibility(View.GONE);
            linPrice.setVisibility(View.GONE);
        } else {
            title.setText(type == 0 ? getString(R.string.sale_jx) : getString(R.string.sale_jx_xg));
            getDeliveries();
            linPrice.setVisibility(View.VISIBLE);
        }
        tvFix.setVisibility(View.VISIBLE);
        // Edit mode (any type other than 0) reads saleInfo directly, so a non-zero type needs
        // saleInfo in the extras.
        if (type == 0) {
            tvFix.setText("提交");
        } else {
            tvFix.setText("修改");
            edNum.setText(String.valueOf(saleInfo.getCount()));
            tvPackageUnit.setText(saleInfo.getProduction().getSpecification());
            edVender.setText(saleInfo.getPss() != null ? saleInfo.getPss() : "");
            tvTime.setText(saleInfo.getUploadDate());
            // A null price leaves the field empty, and an empty price skips price validation on
            // submit.
            tvPrice.setText(saleInfo.getPrice() != null ? String.valueOf(saleInfo.getPrice()) : "");
        }
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker starts at the current date, does not wrap around, and can be dismissed.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // Every click stream uses throttleFirst(500 ms): the first click passes and further clicks
        // within the next 500 ms are dropped, so a double tap opens only one screen.
        RxView.clicks(tvName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    // The chooser gets this class plus a flag for category 0 (isNormal) or 2
                    // (isCampagin); other categories pass neither flag.
                    bundle.putSerializable("clazz", PublishSaleActivity.class);
                    if (category == 0) {
                        bundle.putBoolean("isNormal", true);
                    }
                    if (category == 2) {
                        bundle.putBoolean("isCampagin", true);
                    }
                    readyGo(ChooseProductionActivity.class, bundle);
                });
        RxView.clicks(tvRecevicer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    if (category == 0) {
                        bundle.putBoolean("isNormal", true);
                    }
                    if (category == 2) {
                        bundle.putBoolean("isCampagin", true);
                    }
                    bundle.putSerializable("clazz", PublishSaleActivity.class);
                    // When a product is both shown and set, the hospital chooser opens with that
                    // product. Otherwise category 2 goes straight to the hospital chooser, and
                    // every other category opens the product chooser first.
                    if (!StringFormatUtils.isEmpty(tvName.getText().toString())&&productionInfo!=null) {//有选中的药品。。。之后点击收货人才直接进去。。。
                        bundle.putSerializable("production", productionInfo);
                        readyGo(ChooseHosptialActivity.class, bundle);
                    } else  {//没有选中药品
                        if (category==2) {
                            readyGo(ChooseHosptialActivity.class, bundle);
                        }
                        else {
                            readyGo(ChooseProductionActivity.class, bundle);
                        }
                    }
                });
        //时间改变
        RxView.clicks(tvTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(tvTime, getApplicationContext());
                    // The listener is set again on each click and writes the chosen date into
                    // tvTime in yyyy-MM-dd form.
                    pvTime.setOnTimeSelectListener(date1 -> tvTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd")));
                    pvTime.setTitle("上报时间");
                    pvTime.show();
                });
        //点击空白处关闭键盘
        RxView.clicks(ButterKnife.findById(this, R.id.home_view))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Tapping the background hides the soft keyboard.
                    DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
                });
        RxView.clicks(btnChoose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {//点击按钮，依据医院省市获取配送商列表
                    // Fetches the vendors for the hospital's province and city, and the list
                    // arrives in getDeliveriesWithConditions. btnChoose is enabled only while the
                    // receiver field has text.
                    getDeliveries(hospitalInfo.getAddress().getProvincial(),hospitalInfo.getAddress().getCity());
                });
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // A count that parses to 0 is rejected with a toast before anything else is
                    // checked.
                    if (Integer.valueOf(edNum.getText().toString()) == 0) {
                        DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
                        showToast(getResources().getString(R.string.input_num_zero));
                    } else {
                        // The price is checked only outside category 1, and only when something
                        // was typed. Unparsable text, a value equal to 0, or text failing isMoney
                        // each show a toast and stop the submit; for example, "0.00" parses to 0
                        // and is rejected as zero.
                        if (category != 1 && !TextUtils.isEmpty(tvPrice.getText().toString())) {//修改金额时，如果为0，提示；如果不是合法金额，提示；当前输入金额，如果为空，不处理
                            boolean priceZero;
                            try {
                                priceZero = Double.valueOf(tvPrice.getText().toString()) == 0;
                            } catch (NumberFormatException e) {
                                DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
                                showToast(getResources().getString(R.string.input_sale_money));
                                return;
                            }
                            if (priceZero) {
                                DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
                                showToast(getResources().getString(R.string.input_sale_zero));
                                return;
                            }
                            if (!StringFormatUtils.isMoney(tvPrice.getText().toString())) {
                                DeviceUtil.hideSoftInput(ButterKnife.findById(this, R.id.home_view), getApplicationContext());
                                showToast(getResources().getString(R.string.input_sale_money));
                                return;
                            }
                        }
                        // Without a doctor, id 0 and an empty name are sent.
                        int doctorId = 0;
                        String doctorName = "";
                        if (doctorInfo != null) {
                            doctorId = doctorInfo.getId();
                            doctorName = doctorInfo.getName();
                        }
                        // The progress bar shown here is closed by createSuccess, editSuccess or
                        // onError.
                        showProgressBar(getString(R.string.loading), false);
                        // Type 0 creates a new record, and type 1 modifies saleInfo by its id
                        // using the same fields.
                        if (type==0) {
                            create(category, Integer.valueOf(edNum.getText().toString()), productionInfo.getId(), productionInfo.getName(),
                                    productionInfo.getSpecification(), productionInfo.getPackageUnit(), hospitalInfo.getId(), hospitalInfo.getName(), doctorId, doctorName, edVender.getText().toString(), tvTime.getText().toString(), tvPrice.getText().toString());
                        }
                        if (type==1) {
                            modify(saleInfo.getId(),category, Integer.valueOf(edNum.getText().toString()), productionInfo.getId(), productionInfo.getName(),
                                    productionInfo.getSpecification(), productionInfo.getPackageUnit(), hospitalInfo.getId(), hospitalInfo.getName(), doctorId, doctorName, edVender.getText().toString(), tvTime.getText().toString(), tvPrice.getText().toString());
                        }
                    }
                });
        //Rxjava实时监听，设置按钮可否点击
        Observable<CharSequence> tvNameObservable = RxTextView.textChanges(tvName);
        Observable<CharSequence> tvRecevicerObservable = RxTextView.textChanges(tvRecevicer);
        Observable<CharSequence> edNumObservable = RxTextView.textChanges(edNum);
        Observable<CharSequence> tvTimeObservable = RxTextView.textChanges(tvTime);
        // combineLatest emits once each of the four text streams has emitted, then again on every
        // change. textChanges emits the current text on subscribe, so the check runs as soon as
        // the screen is set up.
        Observable.combineLatest(tvNameObservable, tvRecevicerObservable, edNumObservable, tvTimeObservable, (s1, s2, s3, s4) -> {
            boolean tvNameValid = !StringFormatUtils.isEmpty(s1.toString());
            // Fields are checked in the order name, receiver, count, time, and the first empty one
            // returns false; only in create mode does a toast name it. For example, in create mode
            // with a product picked but no receiver, the result is false and the receiver prompt
            // appears.
            if (!tvNameValid) {
                if (type == 0) showToast(getResources().getString(R.string.input_name));
                return false;
            }
            boolean tvRecevicerValid = !StringFormatUtils.isEmpty(s2.toString());
            if (!tvRecevicerValid) {
                if (type == 0) showToast(getResources().getString(R.string.input_recevicer));
                return false;
            }
            boolean edNumValid = !StringFormatUtils.isEmpty(s3.toString());
            if (!edNumValid) {
                if (type == 0) showToast(getResources().getString(R.string.input_num));
                return false;
            }
            boolean tvTimeVilid = !StringFormatUtils.isEmpty(s4.toString());
            if (!tvTimeVilid) {
                if (type == 0) showToast(getResources().getString(R.string.input_time));
                return false;
            }
            return tvNameValid && tvRecevicerValid && edNumValid && tvTimeVilid;
        }).subscribe(aBoolean -> tvFix.setEnabled(aBoolean));
        RxTextView.textChanges(tvRecevicer)
                .subscribe(charSequence -> {
                    // The vendor button follows the receiver text: it is enabled when that text is
                    // non-empty and disabled when it is empty.
                    if (charSequence.length() > 0) {
                        btnChoose.setEnabled(true);
                    } else {
                        btnChoose.setEnabled(false);
                    }
                });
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
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void getDeliveries() {
        deliveryPresenter.getDeliveries();
    }

    @Override
    public void getDeliveries(String province, String city) {
        deliveryPresenter.getDeliveries(province,city);
    }

    @Override
    public void getDeliveries(List<DeliveryInfo> data) {
        // Suggestions appear after one typed character.
        edVender.setThreshold(1);//输入几个字母后出现提示
        List<String> datas = new ArrayList<>();
        // Observable.from runs synchronously here, so datas holds every vendor name before the
        // adapter is built.
        Observable.from(data)
                .map(DeliveryInfo::getVendor)
                .subscribe(datas::add);
        edVender.setAdapter(new FilterAdapter<String>(this, R.layout.spinner, datas));
    }
    @Override
    public void getDeliveriesWithConditions(List<DeliveryInfo> data) {//根据省市获取配送商列表

        List<String> datas = new ArrayList<>();
        // An empty result shows a toast instead of a dialog.
        if (data.size()!=0) {
            Observable.from(data)
                    .map(DeliveryInfo::getVendor)
                    .subscribe(datas::add);
            new MaterialDialog.Builder(this)
                    .title("配送商")
                    .items(datas)
                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                        edVender.setText(datas.get(which));
                        return true;
                    })
                    .positiveText(R.string.sure)
                    .show();
        }else {
            showToast("没有更多配送商");
        }

    }

    @Override
    public void onError(Throwable e) {
        // Clears both progress indicators before passing the error on together with the loading
        // target view.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), e);
    }

    @Override
    public void onLoadSuccess(Result<SaleInfo> data) {

    }

    @Override
    public void createSuccess(Result<SaleInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        // type 0 marks a created record. The event carries the returned record and is sent only
        // when RxBus has observers, after which the screen closes.
        SaleEvent saleEvent=new SaleEvent();
        saleEvent.type=0;
        saleEvent.saleInfo=data.getData();
        if (RxBus.hasObservers()) {
            RxBus.send(saleEvent);
        }
        finish();
    }

    @Override
    public void deleteSucess(Result<SaleInfo> data) {

    }

    @Override
    public void editSuccess(Result<SaleInfo> data) {
        closeProgressBar();
        showToast(data.getMsg());
        SaleEvent saleEvent=new SaleEvent();
        // Same as createSuccess, but type 1 marks an edited record.
        saleEvent.type=1;
        saleEvent.saleInfo=data.getData();
        if (RxBus.hasObservers()) {
            RxBus.send(saleEvent);
        }
        finish();
    }

    @Override
    public void countSuccess(JSONArray data) {

    }

    @Override
    public void initialized() {

    }

    @Override
    public void loadData(int category, HospitalInfo hospital, ProductionInfo production, DoctorInfo doctor, String pss, String beginDate, String endDate, int page, int size) {

    }

    @Override
    public void create(int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {
        // Passes every field straight to the presenter; the date and price stay as the typed
        // strings.
        salePresenter.create(category, count, productionId, productionName, specification, packageUnit, hosptialId, hosptialName, doctorId, doctorName, pss, uploadDate, price);
    }

    @Override
    public void delete(int id) {

    }

    @Override
    public void modify(int id, int category, int count, int productionId, String productionName, String specification, String packageUnit, int hosptialId, String hosptialName, int doctorId, String doctorName, String pss, String uploadDate, String price) {
        // The record id comes first; the other fields are passed on exactly as in create.
        salePresenter.modify(id,category, count, productionId, productionName, specification, packageUnit, hosptialId, hosptialName, doctorId, doctorName, pss, uploadDate, price);
    }

    @Override
    public void count(int category, String beginDate, String endDate) {

    }

}
