/*
 * Builds the picker's views in code and drives a three-level load chain. load resets the levels
 * below and records the pending request, and sendRequest asks the presenter. The AreaListener
 * answer reaches onAreasLoaded, which stores the level and may call restoreSelection, which calls
 * load again for the next level. The arrays levels, selected and restoreIds, indexed by PROVINCE,
 * CITY and COUNTY, hold all state. While pendingLevel is 0 or more, taps on rows and tabs are
 * ignored. onStop releases the presenter and onStart resends any request left unanswered.
 */
package com.mivito.mobileoa.view.area;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.impl.UtilPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker that slides up from the bottom of the screen. Each level is
 * loaded from the server ({@code GET api/v1/area?pid=}, provinces with pid 0) through
 * {@link UtilPresenterImpl#getAreas(int)}. Tabs at the top show the choice so far and lead back
 * to a level. Picking a county, or an area with nothing below it, reports the choice to the
 * {@link OnAddressSelectedListener} (city and county may be null). The first province entry,
 * "清空" (with an empty {@code areacode}), reports a cleared choice.
 * <p>
 * The ids given to the constructor (0 for none) preselect the last choice when the dialog opens.
 */
public class BottomDialog extends Dialog {

    /**
     * These three values index every per-level array below and the tabs.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int COUNTY = 2;
    private static final String CLEAR_NAME = "清空";
    private static final String CHOOSE_HINT = "请选择";
    private static final int ACCENT = Color.parseColor("#3F8CE8");
    private static final int TEXT = Color.parseColor("#333333");

    /**
     * Receives the chosen area; city and county are null when the choice stops above them.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(Province province, City city, County county);
    }

    private OnAddressSelectedListener listener;

    /**
     * Ids still to preselect, one per level (0 for none); cleared once used or not found.
     */
    private final int[] restoreIds = new int[3];

    /**
     * The loaded areas of each level; null when not loaded.
     */
    @SuppressWarnings("unchecked")
    private final List<Area>[] levels = new List[3];
    /**
     * The chosen row of each level, -1 for none. On the province level row 0 is "清空", so area
     * i is row i + 1.
     */
    private final int[] selected = {-1, -1, -1};
    private int currentLevel = PROVINCE;

    /**
     * The request in flight: its level and pid, or -1 when none. A request the dialog's close
     * interrupted is sent again when it opens.
     */
    private int pendingLevel = -1;
    /**
     * The parent id sent for the pending level: 0 for provinces, otherwise the chosen area's id.
     */
    private int pendingPid;
    /**
     * Whether the request in flight follows a tap (then an empty answer ends the choice) or a
     * preselection.
     */
    private boolean pendingByUser;
    /**
     * Created lazily by sendRequest and set to null by onStop, so each showing after a stop gets a
     * new one.
     */
    private UtilPresenterImpl presenter;

    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final AreaAdapter adapter = new AreaAdapter();

    public BottomDialog(Context context, int provinceId, int cityId, int countyId) {
        super(context);
        restoreIds[PROVINCE] = provinceId;
        // A lower id is kept only when every id above it is non-zero: (0, 5, 7) preselects
        // nothing, and (3, 0, 7) only the province.
        restoreIds[CITY] = provinceId != 0 ? cityId : 0;
        restoreIds[COUNTY] = provinceId != 0 && cityId != 0 ? countyId : 0;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog, which runs onStop.
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Title bar with a close button.
        FrameLayout titleBar = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextColor(Color.GRAY);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> dismiss());
        titleBar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        // Tabs: the chosen province, city and county.
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setPadding(dp(8), 0, dp(8), 0);
        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(8), 0, dp(8), 0);
            tab.setSingleLine(true);
            tab.setOnClickListener(v -> showLevel(level));
            tabRow.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        root.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Math.max keeps the line at least 1 px even when 0.5 dp rounds to 0, as on a 0.75 density
        // screen.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        // The list of the current level, with a spinner and a status line over it.
        FrameLayout content = new FrameLayout(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The ListView position is passed on unchanged; on the province level it counts the "清空"
        // row.
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClicked(position));
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        content.addView(progressBar, new FrameLayout.LayoutParams(dp(36), dp(36), Gravity.CENTER));
        statusView = new TextView(context);
        statusView.setTextColor(Color.GRAY);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(dp(16), dp(16), dp(16), dp(16));
        statusView.setOnClickListener(v -> {
            // After an error a tap asks again.
            if (pendingLevel >= 0) {
                sendRequest();
            }
        });
        content.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 gives the list all the height left under the title and tabs.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        // The spinner and status line start hidden; onStart's first load shows the spinner.
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        updateTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The window takes 60% of the screen height, for example 1152 px on a 1920 px screen.
            params.height = Math.round(getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
            window.setAttributes(params);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public OnAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending request wins over the first load, so a dialog closed mid-load resumes the same
        // level and parent.
        if (pendingLevel >= 0) {
            // A load cut off by the last close.
            sendRequest();
        } else if (levels[PROVINCE] == null) {
            load(PROVINCE, 0, false);
        }
    }

    @Override
    protected void onStop() {
        // Drops the request in flight (it is sent again on the next show).
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onStop();
    }

    /**
     * Loads the areas under pid into a level and shows that level.
     */
    private void load(int level, int pid, boolean byUser) {
        // Clears this level and all below. The choice at this level is kept, but choices below are
        // reset, because reloading a parent makes them meaningless.
        for (int i = level; i < levels.length; i++) {
            levels[i] = null;
            if (i > level) {
                selected[i] = -1;
            }
        }
        currentLevel = level;
        // Set before sending, so taps are ignored and onAreasLoaded knows which level the answer
        // belongs to.
        pendingLevel = level;
        pendingPid = pid;
        pendingByUser = byUser;
        // Redraws with the now empty level, so old rows vanish while loading.
        adapter.notifyDataSetChanged();
        updateTabs();
        sendRequest();
    }

    private void sendRequest() {
        statusView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            if (presenter == null) {
                // Uses the application context so the presenter does not hold the dialog's
                // context.
                presenter = new UtilPresenterImpl(getContext().getApplicationContext(), new AreaListener());
            }
            presenter.getAreas(pendingPid);
        } catch (RuntimeException e) {
            // For example when no user is signed in.
            showError();
        }
    }

    private void onAreasLoaded(List<Area> areas) {
        // An answer with no request pending is dropped.
        if (pendingLevel < 0) {
            return;
        }
        int level = pendingLevel;
        boolean byUser = pendingByUser;
        pendingLevel = -1;
        progressBar.setVisibility(View.GONE);
        // A null body is treated like an empty list.
        List<Area> list = areas == null ? new ArrayList<Area>() : areas;

        // An empty list below the province level means the chosen area has no children. After a
        // tap the choice is complete and is reported. During preselection the dialog falls back to
        // the parent level instead, leaving the tab hidden.
        if (list.isEmpty() && level > PROVINCE) {
            // Nothing below the chosen area.
            if (byUser) {
                report();
            } else {
                currentLevel = level - 1;
                adapter.notifyDataSetChanged();
                updateTabs();
            }
            return;
        }
        // An empty province list is stored and shown with a status line, because there is no
        // parent to fall back to.
        levels[level] = list;
        currentLevel = level;
        if (list.isEmpty()) {
            statusView.setText("暂无地区数据");
            statusView.setVisibility(View.VISIBLE);
        }
        // Runs before the redraw so the remembered row shows its tick. It may start the next
        // level's load, and in that case currentLevel moves on.
        restoreSelection(level, list);
        adapter.notifyDataSetChanged();
        updateTabs();
        if (selected[level] >= 0) {
            listView.setSelection(selected[level]);
        }
    }

    /**
     * Preselects the remembered area of this level, if it is listed, and goes on to the next.
     */
    private void restoreSelection(int level, List<Area> list) {
        int id = restoreIds[level];
        // Consumed on first use, so a later reload of this level shows no preselection.
        restoreIds[level] = 0;
        if (id == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                // Example: restoreIds {12, 34, 0} and province 12 at list index 3 give selected[0]
                // = 4 and load(CITY, 12). If city 34 is then found, COUNTY loads too, even with no
                // county id, and fills the county list.
                selected[level] = level == PROVINCE ? i + 1 : i;
                if (level < COUNTY) {
                    load(level + 1, id, false);
                }
                return;
            }
        }
        // Not listed any more: nothing further down can be preselected either.
        for (int i = level; i < restoreIds.length; i++) {
            restoreIds[i] = 0;
        }
    }

    private void showError() {
        progressBar.setVisibility(View.GONE);
        statusView.setText("地区加载失败，点击重试");
        statusView.setVisibility(View.VISIBLE);
    }

    private void onRowClicked(int row) {
        // Taps while a load is pending, or on a level not yet loaded, are ignored.
        if (pendingLevel >= 0 || levels[currentLevel] == null) {
            return;
        }
        int level = currentLevel;
        selected[level] = row;
        // A new choice discards the levels below, together with any preselection still waiting for
        // them.
        for (int i = level + 1; i < selected.length; i++) {
            selected[i] = -1;
            levels[i] = null;
            restoreIds[i] = 0;
        }
        // Row 0 on the province level is the clear entry; it is reported at once with no further
        // load.
        if (level == PROVINCE && row == 0) {
            report();
            return;
        }
        if (level < COUNTY) {
            // areaAt turns the row into the area; its id becomes the parent for the next level.
            load(level + 1, areaAt(level, row).id, true);
        } else {
            adapter.notifyDataSetChanged();
            updateTabs();
            report();
        }
    }

    /**
     * Shows a level already reached (tapping its tab).
     */
    private void showLevel(int level) {
        // Only levels already loaded can be shown, and not while a load is pending.
        if (pendingLevel >= 0 || levels[level] == null) {
            return;
        }
        currentLevel = level;
        statusView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        updateTabs();
        if (selected[level] >= 0) {
            listView.setSelection(selected[level]);
        }
    }

    private Area areaAt(int level, int row) {
        // Province row 1 maps to list index 0, because row 0 is the clear entry.
        return levels[level].get(level == PROVINCE ? row - 1 : row);
    }

    private void report() {
        Province province = new Province();
        // Also true when no province is chosen (-1), so a report without a province reads as a
        // clear.
        if (selected[PROVINCE] <= 0) {
            // The "清空" entry: no area.
            province.id = 0;
            province.name = CLEAR_NAME;
            province.depth = 1;
            province.areacode = "";
        } else {
            Area area = areaAt(PROVINCE, selected[PROVINCE]);
            province.id = area.id;
            province.name = area.name;
            province.depth = 1;
            province.areacode = String.valueOf(area.id);
        }
        City city = null;
        // A city is reported only under a real province whose city list is still loaded.
        if (selected[PROVINCE] > 0 && selected[CITY] >= 0 && levels[CITY] != null) {
            Area area = areaAt(CITY, selected[CITY]);
            city = new City();
            city.id = area.id;
            city.name = area.name;
        }
        County county = null;
        if (city != null && selected[COUNTY] >= 0 && levels[COUNTY] != null) {
            Area area = areaAt(COUNTY, selected[COUNTY]);
            county = new County();
            county.id = area.id;
            county.name = area.name;
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        // With a listener set, the dialog stays open and closing it is up to the listener; with
        // none it closes itself.
        if (listener != null) {
            listener.onAddressSelected(province, city, county);
        } else {
            dismiss();
        }
    }

    /**
     * Each reached level's tab shows its choice, or "请选择" while open; the current one is
     * highlighted.
     */
    private void updateTabs() {
        for (int level = 0; level < tabs.length; level++) {
            TextView tab = tabs[level];
            // A level's tab shows once it is loaded or loading; the province tab always shows.
            boolean reached = level == PROVINCE || levels[level] != null || (pendingLevel == level);
            // After a clear no lower tabs show, even if they were loaded before.
            if (level > PROVINCE && selected[PROVINCE] == 0) {
                reached = false;
            }
            tab.setVisibility(reached ? View.VISIBLE : View.GONE);
            String text = CHOOSE_HINT;
            if (selected[level] >= 0 && levels[level] != null) {
                text = level == PROVINCE && selected[level] == 0 ? CLEAR_NAME : areaAt(level, selected[level]).name;
            }
            // An area with an empty name falls back to the hint, so the tab never shows blank.
            tab.setText(TextUtils.isEmpty(text) ? CHOOSE_HINT : text);
            tab.setTextColor(level == currentLevel ? ACCENT : TEXT);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Rows of the current level; the chosen row is highlighted with a tick.
     */
    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            List<Area> list = levels[currentLevel];
            if (list == null) {
                return 0;
            }
            // One extra row on the province level for the clear entry.
            return currentLevel == PROVINCE ? list.size() + 1 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // The clear row has no Area, so null comes back for it.
            return currentLevel == PROVINCE && position == 0 ? null : areaAt(currentLevel, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are bare TextViews, so a recycled view is cast and only its text and colour
            // change.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), 0, dp(16), 0);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
            String name = currentLevel == PROVINCE && position == 0 ? CLEAR_NAME : areaAt(currentLevel, position).name;
            // selected stores ListView rows, clear row included, so it compares directly with
            // position.
            boolean chosen = selected[currentLevel] == position;
            row.setText(chosen ? name + "  ✓" : name);
            row.setTextColor(chosen ? ACCENT : TEXT);
            return row;
        }
    }

    /**
     * Receives the area answers; the other callbacks of the shared listener are not used here.
     */
    private class AreaListener implements UtilLoadedListener<String> {

        @Override
        public void getAreas(ResultForNew<Area> areaResultForNew) {
            // A null result is passed on as null, and onAreasLoaded treats it as an empty list.
            onAreasLoaded(areaResultForNew == null ? null : areaResultForNew.getData());
        }

        @Override
        public void onError(Throwable e) {
            // Errors with no request pending are ignored; otherwise the retry status shows and
            // pendingLevel stays set, so a tap on it resends.
            if (pendingLevel >= 0) {
                showError();
            }
        }

        @Override
        public void getContent(JSONObject jsonObject) {
        }

        @Override
        public void upAvatarSuccess(Result<UserInfo> userInfoResult) {
        }

        @Override
        public void changeSuccess(JSONObject result) {
        }

        @Override
        public void getToeknSuccess(String token, String telephne, String userName) {
        }

        @Override
        public void logoutSuccess(String result) {
        }
    }
}
