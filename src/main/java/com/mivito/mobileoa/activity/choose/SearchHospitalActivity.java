/*
 * Collects hospital search criteria (name, level, province, city) and returns them to the calling
 * screen. Starting values come from the launch extras. initViewsAndEvents loads an area table from
 * a JSON asset, sets current to the given province, and wires throttled click handlers. Province
 * and city share one options picker: choosing a province stores its index in current, which the
 * city picker maps to a code and then to a city list. Confirming returns the four values as result
 * extras, with empty fields sent as null.
 */
package com.mivito.mobileoa.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHospitalActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.home_view)
    LinearLayout homeView;
    @InjectView(R.id.tv_name)
    MaterialEditText tvName;
    @InjectView(R.id.tv_level)
    MaterialEditText tvLevel;
    @InjectView(R.id.tv_provice)
    MaterialEditText tvProvice;
    @InjectView(R.id.tv_city)
    MaterialEditText tvCity;

    private String hospitalName;
    private String hospitalLevel;
    private String province;
    private String city;

    /**
     * One picker serves both the province and city fields, so each click handler resets its title,
     * items and listener before showing it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parsed area table, null if reading or parsing failed; updataProvice pairs index i of "name0"
     * with index i of "code0" and reads city lists under "name" plus a code.
     */
    private JSONObject jsonObject;
    /**
     * Index of the chosen province in "name0"; it stays 0 until a matching launch province or a
     * picker choice sets it, so the city picker then lists the first entry's cities.
     */
    private int current;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // These keys match the ones written in the confirm handler, so a previous result can be
        // passed straight back in; absent keys leave the fields null.
        hospitalName = extras.getString("hospitalName");
        hospitalLevel = extras.getString("hospitalLevel");
        province = extras.getString("province");
        city = extras.getString("city");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_hospital;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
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
        title.setText("医院查询");
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");

        // the area data is needed below to locate the given province
        parseData();

        if (hospitalName != null) {
            tvName.setText(hospitalName);
        }
        if (hospitalLevel != null) {
            tvLevel.setText(hospitalLevel);
        }
        if (province != null){
            tvProvice.setText(province);
            // Exact string match against the province names; with no match, current keeps its
            // value.
            JSONArray jsonArray = jsonObject.optJSONArray("name0");
            ArrayList<String> list = jsonArrayToStringArr(jsonArray);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(province)) {
                    current = i;
                    break;
                }
            }
        }
        if (city != null){
            tvCity.setText(city);
        }

        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);

        // throttleFirst passes the first click and drops the rest for 500 ms, so rapid taps do not
        // reopen the picker.
        RxView.clicks(tvProvice).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    pvOptions.setTitle("选择省份");
                    final JSONArray jsonArray = jsonObject.optJSONArray("name0");
                    pvOptions.setPicker(jsonArrayToStringArr(jsonArray));
                    // options1 is the chosen row, which is also the index into "name0" and
                    // "code0".
                    pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                        current = options1;
                        tvProvice.setText(jsonArrayToStringArr(jsonArray).get(options1));
                    });
                    pvOptions.show();
                });

        RxView.clicks(tvCity).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    pvOptions.setTitle("选择市");
                    // current is read at click time, so the city list follows the latest province
                    // choice.
                    pvOptions.setPicker(jsonArrayToStringArr(updataProvice(current)));
                    pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                        // current does not change while this picker is open, so the recomputed
                        // list matches the one shown and options1 indexes it.
                        tvCity.setText(jsonArrayToStringArr(updataProvice(current)).get(options1));
                    });
                    pvOptions.show();
                });

        RxView.clicks(homeView).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    DeviceUtil.hideSoftInput(homeView, getApplicationContext());
                });
        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // Empty text becomes a null extra, the same as a field the caller never set;
                    // the city line uses the inverted test but maps values the same way.
                    intent.putExtra("hospitalName", (tvName.getText().toString().equals("")) ? null : tvName.getText().toString()
                    );
                    intent.putExtra("hospitalLevel", (tvLevel.getText().toString().equals("")) ? null : tvLevel.getText().toString()
                    );
                    intent.putExtra("province", (tvProvice.getText().toString().equals("")) ? null : tvProvice.getText().toString()
                    );
                    intent.putExtra("city", (!tvCity.getText().toString().equals("")) ? tvCity.getText().toString() : null
                    );
                    setResult(RESULT_OK, intent);
                    finish();
                });
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    public void parseData() {
        //从asset文件夹中获取json字符串
        try {
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8
            // before parsing.
            InputStream is = getAssets().open("area.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            jsonObject = new JSONObject(text);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a province index to its city names. For example, with code0 = [11, 12] and currentItem
     * 1, the key is "name12"; optJSONArray returns null if that key is absent.
     */
    private JSONArray updataProvice(int currentItem) {
        JSONArray array = jsonObject.optJSONArray("code0");
        Integer[] code0 = jsonArrayToIntArr(array);
        String name = "name" + code0[currentItem];
        JSONArray jsonArray = jsonObject.optJSONArray(name);
        return jsonArray;
    }

    /**
     * On a JSONException, the list holds only the elements read before the failure.
     */
    public ArrayList<String> jsonArrayToStringArr(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public Integer[] jsonArrayToIntArr(JSONArray jsonArray) {
        List<Integer> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toArray with an empty array allocates a new Integer array sized to the list, so three
        // codes give length 3.
        Integer[] arr = new Integer[]{};
        arr = list.toArray(arr);
        return arr;
    }

}
