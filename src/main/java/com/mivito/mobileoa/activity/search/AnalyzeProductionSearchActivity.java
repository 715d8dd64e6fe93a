/*
 * Lets the user adjust a product search and hand it back. The screen takes a query plus selected
 * persons and organizations from its launching bundle, shows the query and a space-separated list
 * of all selected names, and keeps both lists as state. Tapping the people field sends the lists
 * to ChooseAnalyzePersonActivity, and a RESULT_OK answer replaces them and redraws the names.
 * Tapping the title-bar action returns the lists and the field's current query text with RESULT_OK
 * and finishes.
 */
package com.mivito.mobileoa.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.choose.ChooseAnalyzePersonActivity;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AnalyzeProductionSearchActivity extends BaseSwipeBackActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    @InjectView(R.id.tv_name)
    MaterialEditText tvName;
    @InjectView(R.id.tv_people)
    MaterialEditText tvPeople;
    /**
     * Current selection: it is read from the launching bundle, overwritten by the chooser's
     * result, and passed unchanged to both the chooser and the final result.
     */
    private List<PersonInfo> personInfos = new ArrayList<>();
    private List<OrgInfo.Org> orgs = new ArrayList<>();
    private String query;
    /**
     * Request code used when launching the chooser; onActivityResult handles only results with
     * this code.
     */
    private int CHOOSEPERSON = 1;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The same three keys are used when writing the result intent, so input and output share
        // one layout.
        orgs = (List<OrgInfo.Org>)bundle.getSerializable("orgs");
        personInfos = (List<PersonInfo>)bundle.getSerializable("persons");
        query = bundle.getString("query");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_analyze_production_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("产品查询");
        tvFix.setText("查询");
        tvFix.setVisibility(View.VISIBLE);
        // Persons are appended before organizations, each followed by a space. For example, one
        // person P and orgs X and Y show "P X Y ".
        StringBuilder stringBuilder = new StringBuilder();
        for (PersonInfo person : personInfos) {
            stringBuilder.append(person.getName()).append(" ");
        }
        for (OrgInfo.Org org : orgs) {
            stringBuilder.append(org.getName()).append(" ");
        }
        tvPeople.setText(stringBuilder.toString());
        tvName.setText(query);

        //选人员
        RxView.clicks(tvPeople).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("persons", (Serializable) personInfos);
                bundle.putSerializable("orgs", (Serializable) orgs);
                // The present lists go to the chooser, and its reply arrives in onActivityResult
                // tagged with CHOOSEPERSON.
                readyGoForResult(ChooseAnalyzePersonActivity.class, CHOOSEPERSON, bundle);
            }
        });

        //查询
        RxView.clicks(tvFix).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent();
                intent.putExtra("orgs", (Serializable) orgs);
                intent.putExtra("persons", (Serializable) personInfos);
                // Reads the field's text when tapped, so user edits are returned instead of the
                // query received at launch.
                intent.putExtra("query", tvName.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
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

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK keeps the previous selection and display.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSEPERSON) {
                // Both lists are swapped out whole, and the names are rebuilt in the same
                // person-then-org order used at startup.
                personInfos = (ArrayList<PersonInfo>) data.getSerializableExtra("persons");
                orgs = (ArrayList<OrgInfo.Org>) data.getSerializableExtra("orgs");
                StringBuilder stringBuilder = new StringBuilder();
                for (PersonInfo person : personInfos) {
                    stringBuilder.append(person.getName()).append(" ");
                }
                for (OrgInfo.Org org : orgs) {
                    stringBuilder.append(org.getName()).append(" ");
                }
                tvPeople.setText(stringBuilder.toString());
            }
        }
    }
}
