/*
 * Collects search criteria for daily logs and hands them back to the caller as a DailyInfo result:
 * content text, publishing persons, a begin and end date, and a category. getBundleExtras takes
 * any previous criteria, and initViewsAndEvents prefills the fields from them, builds one date
 * picker and one category picker, and wires throttled click handlers. Tapping the person field
 * opens ChoosePersonActivity, whose result onActivityResult stores in persons before
 * notifyDataSetChanged refreshes the label. The query button builds a new DailyInfo from the
 * fields, maps the category label back to a code, sets RESULT_OK and finishes.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChoosePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.DailyInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.mivito.mobileoa.utils.DateUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.StringFormatUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 日志搜索
 */
public class DailySearchActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.tv_fix)
    TextView tvFix;//查询

    @InjectView(R.id.ed_content)
    MaterialEditText edContent;//内容

    @InjectView(R.id.tv_publish)
    MaterialEditText tvPublish;//发布人员

    @InjectView(R.id.tv_begin_time)
    MaterialEditText tvBeginTime;//开始时间

    @InjectView(R.id.tv_end_time)
    MaterialEditText tvEndTime;//结束时间

    @InjectView(R.id.tv_category)
    MaterialEditText tvCategory;//类型

    /**
     * Request code passed to readyGoForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_PERSON = 3;//跳转到选择人员的页面


    /**
     * Replaced as a whole, from the incoming DailyInfo or from the chooser's result, and read by
     * notifyDataSetChanged and the query handler.
     */
    private List<PersonInfo> persons = new ArrayList<>();

    /**
     * Code written for the visit category, used both when showing a label and when mapping a label
     * back.
     */
    private static final int CATEGORY_VISIT = 4;//拜访

    private boolean isUnder = false;

    /**
     * One picker is shared by both date fields; each click installs its own listener, so the date
     * goes to the field that was tapped last.
     */
    TimePickerView pvTime;
    private OptionsPickerView pvOptions;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private DailyInfo dailyInfo;

    /**
     * These defaults stay in effect when no DailyInfo was passed in.
     */
    String content = "";
    String beginTime = "";
    String endTime = "";
    /**
     * -1 matches no case in the label switch, so the category field starts empty.
     */
    int category = -1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the extras hold no "dailyInfo", this is null and initViewsAndEvents keeps the
        // defaults.
        dailyInfo = (DailyInfo) extras.getSerializable("dailyInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_daily;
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

        title.setText("高级搜索");
        tvFix.setText("查询");
        tvFix.setVisibility(View.VISIBLE);

        // Day-precision picker that opens on today's date.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Date date = new Date();
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("类型");

        //内容类型
        final ArrayList<String> list = new ArrayList<>();
        // The option index chosen later is used as an index into this list, so the list must keep
        // the array's order.
        for (int i = 0; i < getResources().getStringArray(R.array.daily_category).length; i++) {
            list.add(getResources().getStringArray(R.array.daily_category)[i]);
        }
        pvOptions.setPicker(list);
        pvOptions.setOnoptionsSelectListener((options1, option2, option3) -> {
            // The label text, not the index, is what the query handler later maps to a code, so
            // these array entries must match the five labels there or the code becomes -99.
            tvCategory.setText(list.get(options1));
        });

        if (dailyInfo != null) {
            // A null list becomes an empty one so that persons.size() in notifyDataSetChanged can
            // be called.
            persons = dailyInfo.getPersonInfos() != null ? dailyInfo.getPersonInfos() : new ArrayList<>();
            content = dailyInfo.getContent();
            beginTime = dailyInfo.getBeginTime();
            endTime = dailyInfo.getEndTime();
            category = dailyInfo.getCategory();
        }

        edContent.setText(content);
        tvBeginTime.setText(beginTime);
        tvEndTime.setText(endTime);
        // Codes 0 to 4 get a label; any other code, such as the default -1, leaves the field
        // empty.
        switch (category) {
            case 0:
                tvCategory.setText("日报");
                break;
            case 1:
                tvCategory.setText("周报");
                break;
            case 2:
                tvCategory.setText("月报");
                break;
            case 3:
                tvCategory.setText("分享");
                break;
            case CATEGORY_VISIT:
                tvCategory.setText("拜访");
                break;
        }

        // Shows the prefilled persons, if any, in the publisher field.
        notifyDataSetChanged();

        //选择人员
        RxView.clicks(tvPublish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    Bundle bundle = new Bundle();
                    // The current selection is passed to the chooser only while the field shows
                    // names.
                    if (!StringFormatUtils.isEmpty(tvPublish.getText().toString()))
                        bundle.putSerializable("persons", (Serializable) persons);
                    bundle.putBoolean("isOrgShow", false);
                    readyGoForResult(ChoosePersonActivity.class, REQUEST_CHOOSE_PERSON, bundle);
                });

        //开始时间
        RxView.clicks(tvBeginTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    DeviceUtil.hideSoftInput(tvBeginTime, getApplicationContext());
                    // A begin date is accepted when no end date is set or the end date is strictly
                    // later; picking the same day as the end date shows the time error instead.
                    pvTime.setOnTimeSelectListener((Date date1) -> {
                        if (StringFormatUtils.isEmpty(tvEndTime.getText().toString())) {
                            tvBeginTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd"));
                        } else if (DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd").getTime() > date1.getTime()) {
                            tvBeginTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd"));
                        } else {
                            showToast(getString(R.string.time_exception));
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_begin_time));
                    pvTime.show();
                });

        //结束时间
        RxView.clicks(tvEndTime)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    DeviceUtil.hideSoftInput(tvBeginTime, getApplicationContext());
                    // Mirror of the begin rule: the end date must be strictly later than a set
                    // begin date, so equal days are rejected.
                    pvTime.setOnTimeSelectListener((Date date1) -> {
                        if (StringFormatUtils.isEmpty(tvBeginTime.getText().toString())) {
                            tvEndTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd"));
                        } else if (DateUtils.parseDate(tvBeginTime.getText().toString(), "yyyy-MM-dd").getTime() < date1.getTime()) {
                            tvEndTime.setText(DateUtils.formatDate(date1, "yyyy-MM-dd"));
                        } else {
                            showToast(getString(R.string.time_exception));
                        }
                    });
                    pvTime.setTitle(getResources().getString(R.string.visit_end_time));
                    pvTime.show();
                });

        //类型
        RxView.clicks(tvCategory)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // The category listener writes the chosen entry's text into tvCategory.
                    pvOptions.show();
                    pvOptions.setCyclic(false);
                });

        //返回
        RxView.clicks(tvFix)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // A new local object shadows the dailyInfo field, so the criteria that came in
                    // are left unchanged.
                    DailyInfo dailyInfo = new DailyInfo();
                    dailyInfo.setContent(edContent.getText().toString());

                    // An empty publisher field sends no person list, even if persons still holds
                    // entries.
                    if (!StringFormatUtils.isEmpty(tvPublish.getText().toString()))
                        dailyInfo.setPersonInfos(persons);

                    dailyInfo.setBeginTime(tvBeginTime.getText().toString());
                    dailyInfo.setEndTime(tvEndTime.getText().toString());
                    // Inverse of the label switch in initViewsAndEvents; an empty or unknown label
                    // gives -99, which the label switch would not show if fed back in.
                    switch (tvCategory.getText().toString()) {
                        case "日报":
                            dailyInfo.setCategory(0);
                            break;
                        case "周报":
                            dailyInfo.setCategory(1);
                            break;
                        case "月报":
                            dailyInfo.setCategory(2);
                            break;
                        case "分享":
                            dailyInfo.setCategory(3);
                            break;
                        case "拜访":
                            dailyInfo.setCategory(CATEGORY_VISIT);
                            break;
                        default:
                            dailyInfo.setCategory(-99);
                            break;
                    }

                    Intent intent = new Intent();
                    // Stored under the same "dailyInfo" key that getBundleExtras reads, so the
                    // caller can pass this result back on the next search.
                    intent.putExtra("dailyInfo", dailyInfo);
                    setResult(RESULT_OK, intent);
                    finish();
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

    /**
     * 更新数据
     */
    private void notifyDataSetChanged() {

        // An empty list leaves the field's text as it was; with three persons the label reads the
        // first name followed by "等3人".
        if (persons.size() == 1) {
            tvPublish.setText(persons.get(0).getName());
        } else if (persons.size() > 1) {
            tvPublish.setText(persons.get(0).getName() + "等" + persons.size() + "人");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser keeps the current persons and label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PERSON:
                    // The chooser's list replaces the old one outright instead of being merged
                    // with it.
                    persons = (List<PersonInfo>) data.getSerializableExtra("persons");
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
