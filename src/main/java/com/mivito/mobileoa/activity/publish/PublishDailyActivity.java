/*
 * Screen for writing and publishing a report in one of four categories, with optional photos, a
 * located address, mentioned people or organisations and a visibility choice. Categories 0 and 3
 * use one text box and the first photo grid; 1 and 2 use a summary box and a plan box, joined with
 * "#ylx#", and the second grid. initViewsAndEvents picks the layout, restores the draft saved by
 * finish(), wires the clicks, and enables the publish button only while the required text is
 * present. publish() builds mention tags into the shared sb and sbLeads fields, then either sends
 * the report at once or requests a token per photo. getToeknSuccess uploads each photo and
 * collects its URL in pic, and the upload that completes the set sends the report.
 * reportCreateSuccess then clears the draft and opens DailyActivity.
 */
package com.mivito.mobileoa.activity.publish;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.DailyActivity;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.customview.LoadingDialog;
import com.mivito.mobileoa.customview.NoScrollGridView;
import com.mivito.mobileoa.entity.CommentInfo;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.StatisticalInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.DailyEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.listener.DailyLoadedListener;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.DailyPresenter;
import com.mivito.mobileoa.presenter.UtilPresenter;
import com.mivito.mobileoa.presenter.impl.DailyPresenterImpl;
import com.mivito.mobileoa.presenter.impl.UtilPresenterImpl;
import com.mivito.mobileoa.utils.BitmapHelper;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.mivito.mobileoa.utils.QiNiuConfig;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.mivito.mobileoa.view.DailyView;
import com.mivito.mobileoa.view.UtilView;
import com.mivito.mobileoa.view.area.Area;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

import rx.Observable;

/**
 * Many of the presenter and listener methods have empty bodies here. Those with code either
 * forward to dailyPresenter or utilPresenter, or handle a result for this screen.
 */
public class PublishDailyActivity extends BaseSwipeBackActivity implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, DailyView,
        DailyLoadedListener<DailyInfo>, UtilView, UtilLoadedListener<String> {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.lin_day)
    LinearLayout linDay;
    @InjectView(R.id.lin_week)
    LinearLayout linWeek;
    @InjectView(R.id.ed_content)
    MaterialEditText edContent;
    @InjectView(R.id.ed_content2)
    MaterialEditText edWeekContent;
    @InjectView(R.id.ed_content3)
    MaterialEditText edWeekContent2;
    @InjectView(R.id.gv)
    NoScrollGridView gvPhone;
    @InjectView(R.id.gv2)
    NoScrollGridView gvPhone2;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.tv_address2)
    TextView tvAddress2;
    @InjectView(R.id.tv_status1)
    TextView tvStatus1;
    @InjectView(R.id.tv_status2)
    TextView tvStatus2;
    @InjectView(R.id.tv_scope)
    TextView tvScope;
    @InjectView(R.id.rel_at)
    RelativeLayout relAt;
    @InjectView(R.id.rel_scope)
    RelativeLayout relScope;
    /**
     * Set in getBundleExtras and read throughout. 0 and 3 select the single-box layout, 1 and 2
     * the two-box layout. The value also picks the draft prefs key: 0 "day", 1 "week", 2 "month",
     * 3 "share".
     */
    int category;//日报的category
    private OptionsPickerView pvOptions;
    /**
     * Sent with the report as the visibility flag. publish() sets it from the chosen scope; when
     * tvScope matches none of the three options it keeps its last value, false at first.
     */
    boolean open;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    UtilPresenter utilPresenter;
    DailyPresenter dailyPresenter;
    /**
     * Taken once when the activity object is created. publish() reads its org name and id for the
     * second scope option; the filter lambda in publish has its own parameter of the same name.
     */
    UserInfo userInfo = UserInfo.getUser();

    @Override
    public void getContent(com.alibaba.fastjson.JSONObject json) {

    }

    @Override
    public void getContent(String key) {

    }

    @Override
    public void getReportOwn(int category, JSONArray oids, JSONArray ids, String content, String beginTime, String endTime, int page, int size) {

    }

    @Override
    public void reportCreate(int category, String content, String deviceName, String sendingPlace, boolean open, JSONArray pics) {
        // Both publish paths end here, the direct one in publish() and the one in the last upload
        // callback.
        dailyPresenter.reportCreate(category, content, deviceName, sendingPlace, open, pics);
    }

    @Override
    public void getLeader() {
        // Called at the end of initViewsAndEvents; the list arrives in getLeaders and is kept in
        // leaders for publish().
        dailyPresenter.getLeader();
    }

    @Override
    public void getReportAtMe(int page, int size) {

    }

    @Override
    public void getCommenting(int page, int size) {

    }

    @Override
    public void getCommented(int page, int size) {

    }

    @Override
    public void commentCreate(int sid, String sname, String avatar, int tid, String tname, int reportId, String content) {

    }

    @Override
    public void getReportDetial(int id) {

    }

    @Override
    public void getCommentCount(String beginDate, JSONArray oids, JSONArray ids) {

    }

    @Override
    public void deleteReport(int id) {

    }

    @Override
    public void getReportOwnSuccess(List<DailyInfo> data) {

    }

    @Override
    public void reportCreateSuccess(Result<DailyInfo> data) {
        // Closes the progress bar opened by the publish click; onError closes it on the failure
        // path.
        closeProgressBar();
        // Only the draft key of the current category is removed; drafts of other categories stay.
        switch (category){

            case 0:
                PrefsUtil.remove(getApplicationContext(),"day");
                break;
            case 1:
                PrefsUtil.remove(getApplicationContext(),"week");
                break;
            case 2:
                PrefsUtil.remove(getApplicationContext(),"month");
                break;
            case 3:
                PrefsUtil.remove(getApplicationContext(),"share");
                break;
        }
        // The boxes are emptied, so if finish() runs later it saves empty text. For category 1
        // that is "#ylx#", which splits to a zero-length array on restore and leaves both boxes
        // empty.
        edContent.setText("");
        edWeekContent.setText("");
        edWeekContent2.setText("");
        showToast(data.getMsg());
        DailyEvent dailyEvent = new DailyEvent();
        dailyEvent.dailyInfo = data.getData();
        // The event carrying the new report is posted only when something is listening on RxBus.
        if (RxBus.hasObservers()) {
            RxBus.send(dailyEvent);
        }
        readyGo(DailyActivity.class);
    }

    @Override
    public void getReportAtMe(Result<DailyInfo> data) {

    }

    @Override
    public void getCommenting(Result<CommentInfo> data) {

    }

    @Override
    public void getCommented(Result<CommentInfo> data) {

    }

    @Override
    public void CommentCreate(Result<CommentInfo> data) {

    }

    @Override
    public void getToken(String key, String imagePath) {
        // Called once per selected photo by publish(), with the generated upload key and the local
        // file path.
        utilPresenter.getToken(key, imagePath);
    }

    @Override
    public void logout() {

    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {

    }

    @Override
    public void upAvatar(String avatar) {

    }

    /**
     * Receives the token for one photo; keys is the upload key built in publish(). Each successful
     * completion appends one URL to pic, so with three photos the third success triggers the send.
     * Completions arrive in whatever order the uploads finish, so pic and the images array follow
     * finish order, not the order of mSelectPath.
     */
    @Override
    public void getToeknSuccess(final String token, final String keys, final String imagePath) {
        try {
            // A fresh UploadManager is built for every photo, using the shared configuration from
            // QiNiuConfig.
            UploadManager uploadManager = new UploadManager(QiNiuConfig.uploadConfiguration());
            // The image is resized and saved to a temporary file with a random name before upload.
            // If this throws, or an upload fails, the error is reported and the report is not
            // sent.
            File file = BitmapHelper.saveMyBitmap(BitmapHelper.revitionImageSize(imagePath),
                    UUID.randomUUID().toString().replace("-", ""));
            uploadManager.put(file, keys, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (!info.isOK()) {
                                        onError(new IOException(info.error));
                                        return;
                                    }
                                    // The stored URL is the upload key under the picture host, so
                                    // the key built in publish() becomes the image path.
                                    pic.add(QiNiuConfig.PHOTO_HOST + key);
                                    // 所有图片上传完成后再发布
                                    if (pic.size() == mSelectPath.size()) {
                                        // Copies the collected URLs into the fastjson array that
                                        // reportCreate sends as the picture list.
                                        JSONArray images = new JSONArray();
                                        for (int i = 0; i < pic.size(); i++) {
                                            images.add(pic.get(i));
                                        }
                                        // Builds the same content string as the photo-free branch
                                        // of publish(): the box text, then sbLeads, then sb, with
                                        // the address field of the active layout.
                                        if (category == 0 || category == 3) {
                                            reportCreate(category, edContent.getText().toString() + sbLeads.toString() + sb.toString(), "Android", tvAddress.getText().toString(), open, images);
                                        } else {
                                            // Summary and plan are joined with "#ylx#", the same
                                            // separator used for the saved draft.
                                            reportCreate(category, edWeekContent.getText().toString() + "#ylx#" + edWeekContent2.getText().toString() + sbLeads.toString() + sb.toString(), "Android", tvAddress2.getText().toString(), open, images);
                                        }

                                    }
                                }
                            }

                    , null);
        } catch (IOException e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void logoutSuccess(String s) {

    }

    @Override
    public void changeSuccess(com.alibaba.fastjson.JSONObject s) {

    }

    @Override
    public void upAvatarSuccess(Result<UserInfo> result) {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_publish_daily;
    }

    @Override
    protected View getLoadingTargetView() {
        // home_view serves as the loading target and is also the view onError hands to
        // ExceptionUtils.
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void initViewsAndEvents() {
        // tvFix becomes the publish button; its enabled state is then driven by the combineLatest
        // chain below.
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("发布");
        utilPresenter = new UtilPresenterImpl(getApplicationContext(), this);
        dailyPresenter = new DailyPresenterImpl(getApplicationContext(), this);
        // One adapter serves both layouts and is attached only to the grid of the active category;
        // the other grid gets no adapter.
        mAdapter = new ChooseImageAdapter();
        if (category == 0 || category == 3) {
            linDay.setVisibility(View.VISIBLE);
            linWeek.setVisibility(View.GONE);
            gvPhone.setAdapter(mAdapter);
        } else if (category == 1 || category == 2) {
            linDay.setVisibility(View.GONE);
            linWeek.setVisibility(View.VISIBLE);
            if (category == 1) {
                tvStatus1.setText("本周工作总结");
                tvStatus2.setText("下周工作计划");
            } else if (category == 2) {
                tvStatus1.setText("本月工作总结");
                tvStatus2.setText("下月工作计划");
            }
            gvPhone2.setAdapter(mAdapter);
        }


        // 草稿中的总结和计划以"#ylx#"分隔保存
        switch (category) {
            case 0:
                // A null draft becomes "", so the box is never given null.
                edContent.setText(PrefsUtil.getString(getApplicationContext(), "day") == null ? "" : PrefsUtil.getString(getApplicationContext(), "day"));
                break;
            case 1:
                // The saved draft is "summary#ylx#plan". "a#ylx#b" splits to two parts and fills
                // both boxes. "a#ylx#" splits to just ["a"], because trailing empty parts are
                // dropped, and fills only the first box. "#ylx#" splits to zero parts and fills
                // neither.
                if (PrefsUtil.getString(getApplicationContext(), "week") != null) {
                    if (PrefsUtil.getString(getApplicationContext(), "week").split("#ylx#").length > 1) {
                        edWeekContent.setText(PrefsUtil.getString(getApplicationContext(), "week") == null ? "" : PrefsUtil.getString(getApplicationContext(), "week").split("#ylx#")[0]);
                        edWeekContent2.setText(PrefsUtil.getString(getApplicationContext(), "week") == null ? "" : PrefsUtil.getString(getApplicationContext(), "week").split("#ylx#")[1]);
                    } else if (PrefsUtil.getString(getApplicationContext(), "week").split("#ylx#").length == 1) {
                        edWeekContent.setText(PrefsUtil.getString(getApplicationContext(), "week") == null ? "" : PrefsUtil.getString(getApplicationContext(), "week").split("#ylx#")[0]);
                    }
                }
                break;
            case 2:
                // Same restore as category 1, read from the "month" key.
                if (PrefsUtil.getString(getApplicationContext(), "month") != null) {
                    if (PrefsUtil.getString(getApplicationContext(), "month").split("#ylx#").length > 1) {
                        edWeekContent.setText(PrefsUtil.getString(getApplicationContext(), "month") == null ? "" : PrefsUtil.getString(getApplicationContext(), "month").split("#ylx#")[0]);
                        edWeekContent2.setText(PrefsUtil.getString(getApplicationContext(), "month") == null ? "" : PrefsUtil.getString(getApplicationContext(), "month").split("#ylx#")[1]);
                    } else if (PrefsUtil.getString(getApplicationContext(), "month").split("#ylx#").length == 1) {
                        edWeekContent.setText(PrefsUtil.getString(getApplicationContext(), "month") == null ? "" : PrefsUtil.getString(getApplicationContext(), "month").split("#ylx#")[0]);
                    }
                }
                break;
            case 3:
                edContent.setText(PrefsUtil.getString(getApplicationContext(), "share") == null ? "" : PrefsUtil.getString(getApplicationContext(), "share"));
                break;
        }
        // The grid emits the tapped position. Only the last cell, where position equals
        // mSelectPath.size(), opens the picker, and only after storage permission is granted.
        // Photo cells do nothing here; removal is done by the delete icon in the adapter. With
        // nine photos getCount is 9, so positions run 0–8 and none equals 9, so the picker cannot
        // open.
        RxAdapterView.itemClicks(gvPhone)
                .subscribe(integer -> {
                    RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    if (integer == mSelectPath.size()) {
                                        startInPhoto();

                                    }
                                } else {
                                    showToast("请检查读写权限是否打开");
                                }
                            });

                });
        // Same handling for the grid of the two-box layout, since only one of the two grids has
        // the adapter.
        RxAdapterView.itemClicks(gvPhone2)
                .subscribe(integer -> {
                    RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    if (integer == mSelectPath.size()) {
                                        startInPhoto();

                                    }
                                } else {
                                    showToast("请检查读写权限是否打开");
                                }
                            });

                });
        //条件选择器
        pvOptions = new OptionsPickerView(this);
        //设置可取消
        pvOptions.setCancelable(true);
        //设置中间文字
        pvOptions.setTitle("可见范围");
        //选项1

        ArrayList<String> list = new ArrayList<>();
        // Fills the picker list in the order of the select_scope array. publish() compares tvScope
        // against entries 0, 1 and 2 of that same array, so the order matters.
        for (int j = 0; j < getResources().getStringArray(R.array.select_scope).length; j++) {
            list.add(getResources().getStringArray(R.array.select_scope)[j]);
        }

        pvOptions.setPicker(list);
        //设置选择的值
        pvOptions.setOnoptionsSelectListener((OptionsPickerView.OnOptionsSelectListener) (options1, option2, options3) -> {

            tvScope.setText(list.get(options1));
        });
        // Created once; results of the reverse lookup started in onLocationChanged come back to
        // onRegeocodeSearched.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(getApplicationContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        // The client is set up for continuous, high-accuracy updates with address data. It stays
        // running until onLocationChanged calls stopLocation after the first callback that carries
        // a location.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置持续定位
            mLocationOption.setOnceLocation(false);
            //设置强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //设置不允许模拟位置
            mLocationOption.setMockEnable(false);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Taps are throttled to the first one in 500 ms, and each tap requests fine location
        // permission. When granted, a loading dialog is shown that onLocationChanged dismisses.
        // When denied, the dialog's button closes the screen, and finish() saves the draft on the
        // way out.
        RxView.clicks(tvAddress)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe(granted -> {
                    if (granted) {
                        LoadingDialog.show(this);
                        mLocationClient.startLocation();
                    } else {
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("请去您的手机设置页面里面打开医路行定位权限")
                                .positiveText("我知道了")
                                .onPositive((dialog, which) -> {
                                    finish();
                                })
                                .show();
                    }
                });
        // Same flow for the address field of the two-box layout; the result is routed by category,
        // not by which field was tapped.
        RxView.clicks(tvAddress2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(RxPermissions.getInstance(this).ensure(Manifest.permission.ACCESS_FINE_LOCATION))

                .subscribe(granted -> {
                    if (granted) {
                        LoadingDialog.show(this);
                        mLocationClient.startLocation();
                    } else {
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("请去您的手机设置页面里面打开医路行定位权限")
                                .positiveText("我知道了")
                                .onPositive((dialog, which) -> {
                                    finish();
                                })
                                .show();
                    }
                });
        // The current picks go to the chooser in the "persons" extra. The literal 3 is the same
        // value as REQUEST_AT, so the result is handled in onActivityResult.
        RxView.clicks(relAt)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("persons", personInfos);
                    bundle.putBoolean("isOrgShow", true);
                    readyGoForResult(ChoosePersonActivity.class, 3, bundle);
                });
        RxView.clicks(relScope)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // setCyclic(false) is applied after the picker is shown, each time it opens.
                    pvOptions.show();
                    pvOptions.setCyclic(false);
                });
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The progress bar stays up until reportCreateSuccess or onError closes it.
                    showProgressBar(getString(R.string.loading), false);
                    publish();


                });
        // combineLatest emits only once every source has emitted. RxBinding's textChanges emits
        // the current text on subscribe, so the button state is computed immediately.
        Observable<CharSequence> edContentObservble = RxTextView.textChanges(edContent);
        Observable<CharSequence> edWeekContentObservble = RxTextView.textChanges(edWeekContent);
        Observable<CharSequence> edWeekContent2Observble = RxTextView.textChanges(edWeekContent2);
        Observable<CharSequence> tvAddressObservble = RxTextView.textChanges(tvAddress);
        Observable<CharSequence> tvAddress2Observble = RxTextView.textChanges(tvAddress2);
        // The lambda parameters are the CharSequence texts and hide the view fields of the same
        // names inside this block. Categories 0 and 3 need non-blank content and an address that
        // does not equal "我的位置". Categories 1 and 2 need both boxes non-blank and the second
        // address not equal to it. Any other category leaves flag false, so the button stays
        // disabled.
        Observable.combineLatest(edContentObservble, edWeekContentObservble, edWeekContent2Observble, tvAddressObservble, tvAddress2Observble, (edContent, edWeekContent, edWeekContent2, tvAddress, tvAddress2) -> {
            boolean flag = false;
            boolean edContentFlag = false;
            boolean edWeekContentFlag = false;
            boolean edAddressFlag = true;
            boolean edAddressFlag2 = true;
            if (category == 0 || category == 3) {
                edContentFlag = !StringFormatUtils.isEmpty(edContent.toString().trim());
                if (!edContentFlag)
                    return false;
                edAddressFlag = !tvAddress.equals("我的位置");
                if (!edAddressFlag)
                    return false;
            } else if (category == 1 || category == 2) {
                edWeekContentFlag = !StringFormatUtils.isEmpty(edWeekContent.toString().trim());
                if (!edWeekContentFlag)
                    return false;
                boolean edWeekContentFlag2 = !StringFormatUtils.isEmpty(edWeekContent2.toString().trim());
                if (!edWeekContentFlag2)
                    return false;
                edAddressFlag2 = !tvAddress2.equals("我的位置");
                if (!edAddressFlag2)
                    return false;
            }
            if (category == 0 || category == 3) {
                // Reached only after the early returns passed, so here this always yields true for
                // 0 and 3, and likewise for 1 and 2.
                flag = edContentFlag && edAddressFlag;
            } else if (category == 1 || category == 2) {
                flag = edWeekContentFlag && edAddressFlag2;
            }
            return flag;
        }).subscribe(aBoolean -> tvFix.setEnabled(aBoolean));
        // Starts the leader fetch used by publish(). If publishing happens before getLeaders
        // arrives, leaders is still empty and no leader tags are added.
        getLeader();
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
    public void getAreas(ResultForNew<Area> areas) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Closes both the progress bar and the loading view, then hands the throwable to
        // ExceptionUtils with the loading target view. Failed uploads come through here as well as
        // presenter errors.
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException(this, getLoadingTargetView(), throwable);
    }

    @Override
    public void getLeaders(List<UserInfo> list) {
        // Replaces the list wholesale; publish() reads it at the time of each publish.
        leaders = list;
    }

    @Override
    public void getCommentCount(List<StatisticalInfo> data) {

    }

    @Override
    public void getDetailReport(DailyInfo result) {

    }

    @Override
    public void deleteReport(Result<DailyInfo> result, int id) {

    }

    /**
     * Holds the photo and delete views of one grid cell, stored as the cell's tag so a recycled
     * view skips the lookups.
     */
    class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }

    /**
     * Reads the mSelectPath field directly, so when onActivityResult replaces that list the
     * adapter only sees it after notifyDataSetChanged.
     */
    public class ChooseImageAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(PublishDailyActivity.this);


        @Override
        public int getCount() {
            // One extra cell holds the add button until nine photos are chosen. 0 photos gives 1
            // cell, 4 gives 5, and 9 gives 9 with no add cell. A null list gives 1.
            int num = mSelectPath == null ? 1 : (
                    mSelectPath.size() == 9 ? 9 : mSelectPath.size() + 1
            );
            return num;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mSelectPath.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflated without a parent; the holder is created only for new views and recovered
            // from the tag otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choose_item_image, null);
                vh = new ViewHolder();
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                vh.delete = (ImageView) convertView
                        .findViewById(R.id.tv_delete);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Positions below the list size show a photo with its delete icon; the position equal
            // to the size is the add cell.
            if (position != mSelectPath.size()) {

                vh.delete.setVisibility(View.VISIBLE);
                try {
                    // The bitmap is decoded through revitionImageSize on every bind. On
                    // IOException only the stack trace is printed and the image view is left as it
                    // was.
                    vh.image.setImageBitmap(BitmapHelper.revitionImageSize(mSelectPath.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                vh.image.setImageResource(R.mipmap.addpic);
                vh.delete.setVisibility(View.GONE);
                if (position == 9) {
                    vh.image.setVisibility(View.GONE);
                }
            }

            // The listener is set on every bind and captures this bind's position.
            // DelayUtils.isNotFastClick lets quick repeated taps through only once. Removing the
            // path shifts later photos left, and the redraw moves the add cell one place back.
            vh.delete.setOnClickListener(v -> {
                if (DelayUtils.isNotFastClick()) {
                    mSelectPath.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
            return convertView;


        }
    }

    /**
     * Request codes for the photo picker and the person chooser, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_AT = 3;
    /**
     * Local paths of the chosen photos, replaced wholesale by each picker result. publish()
     * uploads each one, and its size is the count at which getToeknSuccess sends the report.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private ChooseImageAdapter mAdapter;
    private ArrayList<PersonInfo> personInfos = new ArrayList<>();
    private ArrayList<OrgInfo.Org> orgs = new ArrayList<>();
    private GeocodeSearch geocoderSearch;

    /**
     * Leaders from getLeaders; publish() tags those not already picked, depending on the chosen
     * scope.
     */
    private List<UserInfo> leaders = new ArrayList<>();

    private void startInPhoto() {

        // maxNum of 9 matches the adapter's cap of nine cells.
        int selectedMode = 1;//可多选
        boolean showCamera = true;//允许拍照
        int maxNum = 9;//最大选择9张图

        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", showCamera);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or chooser, leave all state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_AT) {
                ArrayList<PersonInfo> tempPersons = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                List<OrgInfo.Org> tempOrgs = (List<OrgInfo.Org>) data.getSerializableExtra("orgs");
                // Walks backwards so that remove(i) only shifts entries already checked. A
                // returned person whose id is already in personInfos is dropped, so tempPersons
                // keeps only new picks. For example, if ids 5 and 8 return and 5 is already held,
                // only 8 is added.
                for (int i = tempPersons.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < personInfos.size(); j++) {
                        if (tempPersons.get(i).getId() == personInfos.get(j).getId()) {
                            tempPersons.remove(i);
                            break;
                        }
                    }
                }
                personInfos.addAll(tempPersons);
                // Same backward de-duplication by id for organisations.
                for (int i = tempOrgs.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < orgs.size(); j++) {
                        if (tempOrgs.get(i).getId() == orgs.get(j).getId()) {
                            tempOrgs.remove(i);
                            break;
                        }
                    }
                }
                orgs.addAll(tempOrgs);
                // The on-screen mention text of this pick only; the sb field holds the tags that
                // publish() sends.
                StringBuilder sb = new StringBuilder();
                // Writes visible mention text for the new picks only. A person with id 0 is shown
                // as "#" plus their organisation's name, any other as "@" plus their name, each
                // followed by a space.
                Observable.from(tempPersons)
                        .subscribe(personInfo -> {
                            if (personInfo.getId() == 0) {
                                sb.append("#" + personInfo.getOrganization().getName() + " ");
                            } else {
                                sb.append("@" + personInfo.getName() + " ");
                            }

                        });
                // The mentions go into the single box for 0 and 3, and into the plan box for 1 and
                // 2.
                if (category == 0 || category == 3) {
                    edContent.setText(edContent.getText().toString() + sb.toString());
                } else if (category == 1 || category == 2) {
                    edWeekContent2.setText(edWeekContent2.getText().toString() + sb.toString());
                }


            }
        }

    }

    /**
     * Shared between publish() and the asynchronous upload callbacks. sb holds the machine tags,
     * sbLeads the readable leader mentions, and pic the uploaded URLs. publish() resets all three
     * at its start.
     */
    StringBuilder sb = new StringBuilder();
    StringBuilder sbLeads = new StringBuilder();
    List<String> pic = new ArrayList<>();

    private void publish() {
        // Cleared so that a second publish after a failed one does not repeat tags or count old
        // URLs.
        sb.setLength(0);
        sbLeads.setLength(0);
        pic.clear();
        // Both builders start with a space so the tags stay apart from the typed text. For
        // example, content "text", person A with id 12 and leader B with id 3 under option 0 gives
        // "text @B  {@A:12} {@B:3} ".
        sb.append(" ");
        sbLeads.append(" ");
        // Person tags take the form "{@name:id} " and organisation tags "{#name:id} ", each
        // followed by a space.
        for (int i = 0; i < personInfos.size(); i++) {
            sb.append("{@").append(personInfos.get(i).getName()).append(":").append(personInfos.get(i).getId()).append("} ");
        }
        for (int i = 0; i < orgs.size(); i++) {
            sb.append("{#").append(orgs.get(i).getName()).append(":").append(orgs.get(i).getId()).append("} ");
        }

        // Keeps only leaders whose id is not among the picked people, so a leader who was also
        // picked gets one tag, not two.
        List<UserInfo> tempLeaders = new ArrayList<>();
        Observable.from(leaders)
                .filter(userInfo -> {
                    boolean isFlag = true;
                    for (PersonInfo personInfo : personInfos)
                        if (personInfo.getId() == userInfo.getId()) {
                            isFlag = false;
                            break;
                        }
                    return isFlag;
                })
                .subscribe(userInfo -> {
                    tempLeaders.add(userInfo);
                });


        // Scope option 0 keeps the report non-open and tags each remaining leader. Option 1 does
        // the same and also tags the user's own organisation. Option 2 makes it open with no extra
        // tags. The match is by text, so tvScope must hold an entry of select_scope.
        if (tvScope.getText().equals(getResources().getStringArray(R.array.select_scope)[0])) {
            open = false;
            for (int i = 0; i < tempLeaders.size(); i++) {
                sb.append("{@").append(tempLeaders.get(i).getName()).append(":").append(tempLeaders.get(i).getId()).append("} ");
                sbLeads.append("@").append(tempLeaders.get(i).getName()).append(" ");
            }
        } else if (tvScope.getText().equals(getResources().getStringArray(R.array.select_scope)[1])) {
            open = false;
            for (int i = 0; i < tempLeaders.size(); i++) {
                sb.append("{@").append(tempLeaders.get(i).getName()).append(":").append(tempLeaders.get(i).getId()).append("} ");
                sbLeads.append("@").append(tempLeaders.get(i).getName()).append(" ");
            }
            sb.append("{#").append(userInfo.getOrgName()).append(":").append(userInfo.getOrgId()).append("} ");
            sbLeads.append("#").append(userInfo.getOrgName()).append(" ");
        } else if (tvScope.getText().equals(getResources().getStringArray(R.array.select_scope)[2])) {
            open = true;
        }
        // Each photo gets an upload key of the form "yyyy-MM-dd_" plus a UUID with its dashes
        // removed, i.e. 32 hex characters. The date comes from the device clock in the default
        // time zone.
        if (mSelectPath.size() != 0) {
            for (int i = 0; i < mSelectPath.size(); i++) {
                String localPath = mSelectPath.get(i);
                //目标路径，存放在空间的啥地方
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                String prefix = date + "_" + UUID.randomUUID().toString().replace("-", "");
                // Only the token requests start here; the report is sent later by the upload that
                // brings pic up to mSelectPath.size().
                getToken(prefix, localPath);
            }
        } else {
            // With no photos the report is sent right away with an empty picture array, using the
            // same content layout as the upload path.
            if (category == 0 || category == 3) {
                reportCreate(category, edContent.getText().toString() + sbLeads.toString() + sb.toString(), "Android", tvAddress.getText().toString(), open, new JSONArray());
            } else {
                reportCreate(category, edWeekContent.getText().toString() + "#ylx#" + edWeekContent2.getText().toString() + sbLeads.toString() + sb.toString(), "Android", tvAddress2.getText().toString(), open, new JSONArray());
            }
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when "category" is absent, so a missing extra opens the
        // single-box layout with the "day" draft.
        category = extras.getInt("category");//日报的标识
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Dismissed first so the loading dialog from the address tap closes on every callback,
        // including errors and a null location.
        LoadingDialog.dismiss();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // A non-empty address is shown directly. An empty one starts a reverse lookup on
                // the coordinates, whose result arrives in onRegeocodeSearched.
                if (!aMapLocation.getAddress().equals("")) {
                    // Posted to the UI thread so the text is set on the main thread whichever
                    // thread the callback arrived on.
                    runOnUiThread(() -> {
                        if (category == 0 || category == 3) {
                            tvAddress.setText(aMapLocation.getAddress());
                        } else {
                            tvAddress2.setText(aMapLocation.getAddress());
                        }
                    });

                } else {
                    // Uses 200 as the search radius and "autonavi" as the coordinate type argument
                    // of the query.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                            200,
                            "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                }
                // Location stops after the first good fix. On error it also stops and shows a
                // timeout toast.
                mLocationClient.stopLocation();
            } else {
                mLocationClient.stopLocation();
                showToast("定位超时请重试");
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 with a non-null formatted address updates the view; other outcomes
        // leave the address text unchanged.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                runOnUiThread(() -> {
                    // The reverse-geocoded address goes to the address field of the active
                    // layout, as in onLocationChanged.
                    if (category == 0 || category == 3) {
                        tvAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    } else {
                        tvAddress2.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    }
                });
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and destroyed, then nulled so it is released only once.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void finish() {
        // After super.finish(), the current text is saved as the draft under the category's key.
        // Categories 1 and 2 store "summary#ylx#plan", which initViewsAndEvents splits again. This
        // runs on any finish, including the permission-denied dialog.
        super.finish();
        if (category == 0)
            PrefsUtil.setString(getApplicationContext(), "day", edContent.getText().toString());
        else if (category == 1)
            PrefsUtil.setString(getApplicationContext(), "week", edWeekContent.getText().toString() + "#ylx#" + edWeekContent2.getText().toString());
        else if (category == 2)
            PrefsUtil.setString(getApplicationContext(), "month", edWeekContent.getText().toString() + "#ylx#" + edWeekContent2.getText().toString());
        else if (category == 3)
            PrefsUtil.setString(getApplicationContext(), "share", edContent.getText().toString());
    }
}
