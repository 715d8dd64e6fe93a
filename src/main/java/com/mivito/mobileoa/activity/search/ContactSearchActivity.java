/*
 * Builds a contact search form that shows either a doctor section or a hospital section, depending
 * on the chosen type, and hands the entered values to ContactResultActivity. initViewsAndEvents
 * loads region data from the area.txt asset through parseData and refills the form from the last
 * search saved under the "search" preference. It then wires the click and text-change streams to
 * option pickers and to the submit button. The province and city pickers share the current index:
 * choosing a province sets it, and the city picker reads its list through updataProvice(current).
 */
package com.mivito.mobileoa.activity.search;

import android.os.Bundle;
import android.os.Handler;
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
import com.mivito.mobileoa.activity.ContactResultActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.utils.PrefsUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearchActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.tv_name)
    MaterialEditText tvName;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.lin_doctor)
    LinearLayout linDoctor;
    @InjectView(R.id.lin_hosptial)
    LinearLayout linHosptial;
    @InjectView(R.id.tv_ks)
    MaterialEditText tvKs;
    @InjectView(R.id.tv_level)
    MaterialEditText tvLevel;
    @InjectView(R.id.tv_provice)
    MaterialEditText tvProvice;
    @InjectView(R.id.tv_city)
    MaterialEditText tvCity;
    OptionsPickerView pvOptions;
    OptionsPickerView pvProviceOptions;
    OptionsPickerView pvCityOptions;
    /**
     * Index into the "name0" province list, and the same index into "code0" that updataProvice
     * uses. It stays 0 until a province is restored or picked.
     */
    private int current;
    /**
     * Parsed area.txt content, read here under the keys "name0", "code0" and "name" followed by a
     * code. It stays null if parsing failed.
     */
    private JSONObject jsonObject;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_view);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText(getString(R.string.search));
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("查询");
        // Must run before the restore block, because matching a restored province against "name0"
        // reads jsonObject.
        parseData();

        if(PrefsUtil.getString(getApplicationContext(),"search")!=null){
            com.alibaba.fastjson.JSONObject object= com.alibaba.fastjson.JSONObject.parseObject(PrefsUtil.getString(getApplicationContext(),"search"));
            // Only the exact doctor value selects the doctor section. Any other saved type is
            // shown as the hospital form.
            if(object.getString("type").equals("医生")){
                linHosptial.setVisibility(View.GONE);
                linDoctor.setVisibility(View.VISIBLE);
                tvType.setText("医生");
                tvName.setText(object.getString("name"));
                tvKs.setText(object.getString("ks"));
            }else{
                linHosptial.setVisibility(View.VISIBLE);
                linDoctor.setVisibility(View.GONE);
                tvName.setText(object.getString("name"));
                tvType.setText("医院");
                tvLevel.setText(object.getString("level"));
                tvProvice.setText(object.getString("provice"));
                tvCity.setText(object.getString("city"));

                // Recomputes current so the city picker lists the restored province's cities. If
                // the saved province is the third entry of "name0", current becomes 2. With no
                // match, current keeps its previous value.
                if (!tvProvice.getText().toString().equals("")) {
                    JSONArray provice = jsonObject.optJSONArray("name0");
                    ArrayList<String> proviceList = jsonArrayToStringArr(provice);
                    for(int i=0;i<proviceList.size();i++){
                        if(proviceList.get(i).equals(tvProvice.getText().toString())){
                            current=i;
                            break;
                        }
                    }
                }
            }
        }


        // 添加选项数据
        pvOptions = new OptionsPickerView(ContactSearchActivity.this);
        pvOptions.setCancelable(true);
        // 标题
        pvOptions.setTitle("类型");
        final ArrayList<String> category = new ArrayList<>();
        // Copies the contact_category array into a list, which both the picker and its listener
        // index.
        for (int i = 0; i < getResources().getStringArray(R.array.contact_category).length; i++) {
            category.add(getResources().getStringArray(R.array.contact_category)[i]);
        }
        pvOptions.setPicker(category);//添加数据
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            // options1 is the chosen position in category, so the chosen entry becomes the type
            // text.
            tvType.setText(category.get(options1));
        });

        pvProviceOptions = new OptionsPickerView(ContactSearchActivity.this);
        pvProviceOptions.setCancelable(true);
        pvCityOptions = new OptionsPickerView(ContactSearchActivity.this);
        pvCityOptions.setCancelable(true);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap does not open the picker twice.
        RxView.clicks(tvType).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvOptions.show();
                    pvOptions.setCyclic(false);
                });

        /**
         * 选择省份
         */
        RxView.clicks(tvProvice).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvProviceOptions.setTitle("选择省份");
                    // The picker data and listener are rebuilt on every tap. The listener sets
                    // current first, so a later city pick uses the new province.
                    JSONArray provice = jsonObject.optJSONArray("name0");
                    pvProviceOptions.setPicker(jsonArrayToStringArr(provice));
                    pvProviceOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                        current = options1;
                        tvProvice.setText(jsonArrayToStringArr(provice).get(options1));
                    });
                    pvProviceOptions.show();
                });

        RxView.clicks(tvCity).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    pvCityOptions.setTitle("选择市");
                    // The city list is chosen by current. If code0 holds [11, 12, 13] and current
                    // is 2, the key read is "name13".
                    pvCityOptions.setPicker(jsonArrayToStringArr(updataProvice(current)));
                    pvCityOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
                        // The list is looked up again with the value of current at selection time,
                        // and options1 indexes into it.
                        tvCity.setText(jsonArrayToStringArr(updataProvice(current)).get(options1));
                    });
                    pvCityOptions.show();
                });

        /**
         * 根据类型变换UI
         */

        RxTextView.textChanges(tvType).subscribe(s -> {
            if (s.toString().equals("医院")) {
                linHosptial.setVisibility(View.VISIBLE);
                linDoctor.setVisibility(View.GONE);
                tvFix.setEnabled(true);
            } else if (s.toString().equals("医生")) {
                linHosptial.setVisibility(View.GONE);
                linDoctor.setVisibility(View.VISIBLE);
                tvFix.setEnabled(true);
            }else{
                tvFix.setEnabled(false);
            }
        });

        RxView.clicks(tvFix).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Fields from both sections are sent whatever the type, so hidden fields carry
                    // their last text.
                    Bundle bundle=new Bundle();
                    bundle.putString("type",tvType.getText().toString());
                    bundle.putString("name",tvName.getText().toString());
                    bundle.putString("ks",tvKs.getText().toString());
                    bundle.putString("level",tvLevel.getText().toString());
                    bundle.putString("provice",tvProvice.getText().toString());
                    bundle.putString("city",tvCity.getText().toString());

                    // Saves the same six keys as JSON under "search", which the restore block in
                    // this method reads on the next visit.
                    com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
                    object.put("type",tvType.getText().toString());
                    object.put("name",tvName.getText().toString());
                    object.put("ks",tvKs.getText().toString());
                    object.put("level",tvLevel.getText().toString());
                    object.put("provice",tvProvice.getText().toString());
                    object.put("city",tvCity.getText().toString());
                    PrefsUtil.setString(getApplicationContext(),"search",object.toJSONString());
                    readyGo(ContactResultActivity.class,bundle);
                    // finish runs one second after the result screen is started, on the thread
                    // that created the Handler.
                    new Handler().postDelayed(() -> finish(), 1000);
                });

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected void onEventComming(EventCenter eventCenter) {

    }

    public void parseData() {
        try {
            // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8.
            // IO and JSON errors are only printed.
            InputStream is = getAssets().open("area.txt");
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "UTF-8");

            jsonObject = new JSONObject(text);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a province index into that province's city array. The index is looked up in "code0",
     * and the matching code is appended to "name" to form the key. The index must lie within
     * code0, and optJSONArray returns null when the key is absent.
     */
    private JSONArray updataProvice(int jiangsu) {
        JSONArray code0 = jsonObject.optJSONArray("code0");
        Integer[] codes = jsonArrayToIntArr(code0);
        String code0_1 = "name" + codes[jiangsu];
        JSONArray name0_0 = jsonObject.optJSONArray(code0_1);
        return name0_0;

    }

    public ArrayList<String> jsonArrayToStringArr(JSONArray array) {
        ArrayList<String> resultArr = new ArrayList<>();
        try {
            // array must be non-null. If getString throws, the loop stops and the entries gathered
            // so far are returned.
            for (int i = 0; i < array.length(); i++) {
                resultArr.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArr;
    }

    public Integer[] jsonArrayToIntArr(JSONArray array) {
        List<Integer> codeList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // If an element is not numeric, getInt throws and only the codes read before it
                // are kept.
                codeList.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing a zero-length array lets toArray allocate one sized to the list.
        Integer[] codes = codeList.toArray(new Integer[0]);
        return codes;
    }
}
