/*
 * Hosts three track-management pages in a CustomViewPager with a SmartTabLayout, and turns the
 * title bar's tv_fix text into a whitelist button. A tap runs whiteListMatters, which goes through
 * every IntentWrapper entry for this phone and skips those whose target screen is missing. It
 * shows one dialog per remaining entry, with a message chosen by the entry's type. The dialog's
 * positive button reaches the matching open...Settings method through a small listener class that
 * carries the activity and that entry, and the method starts the entry's intent. The pages come
 * from fragmentList and titleList, which are filled once in initViewsAndEvents and read by
 * MyViewPagerAdapter.
 */
package com.mivito.mobileoa.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.common.BaseSwipeBackActivity;
import com.mivito.mobileoa.customview.CustomViewPager;
import com.mivito.mobileoa.customview.smartlayout.SmartTabLayout;
import com.mivito.mobileoa.fragment.PathDisttributeFragment;
import com.mivito.mobileoa.fragment.PathNowFragment;
import com.mivito.mobileoa.fragment.PathSummaryFragment;
import com.mivito.mobileoa.utils.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹管理: three tabs over the staff under the user (their state now, their last positions on the
 * map, the day's summary). The title bar action walks the phone's keep-alive settings screens
 * (IntentWrapper) that exist on this phone and offers each in a dialog, so the track service is
 * not killed in the background.
 */
public class PathActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_fix)
    TextView tvFix;
    /**
     * Public, unlike the other bound views, so code outside this activity can reach the pager
     * field directly.
     */
    @InjectView(R.id.container)
    public CustomViewPager container;
    @InjectView(R.id.fragment_images_tab_smart)
    SmartTabLayout mSmartTabLayout;

    /**
     * Filled in initViewsAndEvents and read by position in MyViewPagerAdapter; it must stay in
     * step with titleList.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab labels, matched index for index with fragmentList.
     */
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_path;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns null, so no view is offered to the base class for loading states.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        title.setText("轨迹管理");
        // tv_fix in the shared title bar is made visible and reused as the whitelist button.
        tvFix.setVisibility(View.VISIBLE);
        tvFix.setText("白名单");
        // A new WhiteListClick is built here and keeps a reference to this activity for as long as
        // tvFix holds it.
        tvFix.setOnClickListener(WhiteListClick.create(this));

        // The add order fixes the page order, and the titles below follow the same order.
        fragmentList.add(new PathNowFragment());
        fragmentList.add(new PathDisttributeFragment());
        fragmentList.add(new PathSummaryFragment());
        titleList.add("实时状态");
        titleList.add("人员分布");
        titleList.add("定位总结");

        // A limit of 3 for three pages keeps every page alive, since the other two are at most two
        // steps away from any page. Switching tabs therefore does not recreate the fragments.
        container.setOffscreenPageLimit(fragmentList.size());
        // The adapter reads both lists live, so adding to them later without notifying the adapter
        // would put the pager out of step.
        container.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // The tab strip takes its labels from the adapter's page titles, so it is linked after
        // setAdapter.
        mSmartTabLayout.setViewPager(container);
    }

    /**
     * 白名单：逐个提示本机存在的保活设置页面，确定后打开该页面
     */
    void whiteListMatters(View view) {
        // Resolved once and reused in every dialog's title and message.
        String appName = IntentWrapper.applicationName(this);
        // Counts only dialogs actually shown; entries skipped below add nothing.
        int shown = 0;
        for (IntentWrapper intentWrapper : IntentWrapper.getIntentWrapperList(this)) {
            // An entry whose target screen is not on this phone is skipped without a dialog.
            if (!intentWrapper.doesActivityExists()) {
                continue;
            }
            String message;
            DialogInterface.OnClickListener listener;
            // Every case sets both message and listener. A type with no case falls to default and
            // is skipped, so it neither opens a dialog nor counts in shown. Several cases share
            // the same text, but each keeps its own listener class.
            switch (intentWrapper.type) {
                case IntentWrapper.DOZE:
                    message = "请允许" + appName + "忽略电池优化，以便在后台记录轨迹。";
                    listener = DozeSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.HUAWEI:
                    message = "请在受保护应用中打开" + appName + "，锁屏后仍可记录轨迹。";
                    listener = HuaweiSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.HUAWEI_GOD:
                    message = "请在启动管理中允许" + appName + "自动启动和后台活动。";
                    listener = HuaweiGodSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.XIAOMI:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = XiaomiSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.XIAOMI_GOD:
                    message = "请将" + appName + "的后台省电设为无限制。";
                    listener = XiaomiGodSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.SAMSUNG_L:
                    message = "请在电池设置中取消对" + appName + "的优化。";
                    listener = SamsungLSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.SAMSUNG_M:
                    message = "请将" + appName + "加入未监视的应用程序。";
                    listener = SamsungMSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.MEIZU:
                    message = "请在权限管理中允许" + appName + "后台运行。";
                    listener = MeizuSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.MEIZU_GOD:
                    message = "请在待机耗电管理中允许" + appName + "待机时保持运行。";
                    listener = MeizuGodSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.OPPO:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = OppoSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.OPPO_OLD:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = OppoOldSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.VIVO:
                    message = "请将" + appName + "加入后台高耗电白名单。";
                    listener = VivoSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.VIVO_GOD:
                    message = "请在后台自启动管理中允许" + appName + "自动启动。";
                    listener = VivoGodSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.GIONEE:
                    message = "请在系统管家中允许" + appName + "后台运行和自启动。";
                    listener = GioneeSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.LETV:
                    message = "请在自启动管理中允许" + appName + "自动启动。";
                    listener = LetvSettingsClick.create(this, intentWrapper);
                    break;
                case IntentWrapper.LETV_GOD:
                    message = "请在应用保护中允许" + appName + "后台运行。";
                    listener = LetvGodSettingsClick.create(this, intentWrapper);
                    break;
                default:
                    continue;
            }
            // A dialog is shown for each matching entry in this loop, so several can be open at
            // once, with the last one on top. They are not cancelable, so back and outside taps do
            // not close them; the negative button has no listener and only dismisses its own
            // dialog.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(appName + "需要在后台记录轨迹")
                    .setMessage(message)
                    .setPositiveButton("去设置", listener)
                    .setNegativeButton("取消", null)
                    .show();
            shown++;
        }
        // With no matching entry at all, a toast is shown so the tap still gets a response.
        if (shown == 0) {
            showToast("本机没有需要设置的项目");
        }
    }

    /**
     * The dialog and button index are accepted to match the listener call but not read; the screen
     * that opens depends only on the wrapper.
     */
    void openDozeSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Same action as openDozeSettings; only the dialog text shown before it differs.
     */
    void openHuaweiSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * startActivitySafely gets this activity as the context for starting the entry's intent.
     */
    void openHuaweiGodSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Each listener class has its own target method, even though the bodies are alike.
     */
    void openXiaomiSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * The wrapper comes from the listener, fixed when the dialog was built.
     */
    void openXiaomiGodSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Starts whatever intent this entry carries; no type check happens here.
     */
    void openSamsungLSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Reached only from the positive button of a dialog built for this entry's type.
     */
    void openSamsungMSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Works for any entry passed in, since the type was already used to pick the message.
     */
    void openMeizuSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Each dialog triggers this at most once, because pressing a button dismisses that dialog.
     */
    void openMeizuGodSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Same start call as the other handlers, with this activity as the context.
     */
    void openOppoSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Has its own handler, separate from openOppoSettings, though both dialogs show the same text.
     */
    void openOppoOldSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * The dialog parameters are passed on only to keep the signature shared by every handler.
     */
    void openVivoSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * The entry passed in was checked with doesActivityExists before its dialog was shown.
     */
    void openVivoGodSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Opens the entry's settings screen; the user returns here with Back.
     */
    void openGioneeSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Shares its message text with three other cases, but has its own handler.
     */
    void openLetvSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Last of the per-type handlers, with the same body as the rest.
     */
    void openLetvGodSettings(IntentWrapper intentWrapper, DialogInterface dialogInterface, int which) {
        intentWrapper.startActivitySafely(this);
    }

    /**
     * Click listener bound to one PathActivity; every click on the attached view is forwarded to
     * whiteListMatters with that view.
     */
    static final class WhiteListClick implements View.OnClickListener {
        /**
         * A strong reference, kept for as long as the view holds this listener.
         */
        private final PathActivity activity;

        /**
         * Private, so instances come only from the static factories.
         */
        private WhiteListClick(PathActivity pathActivity) {
            this.activity = pathActivity;
        }

        private static View.OnClickListener get(PathActivity pathActivity) {
            return new WhiteListClick(pathActivity);
        }

        /**
         * Each call builds a new listener, so two calls for the same activity give two distinct
         * objects.
         */
        public static View.OnClickListener create(PathActivity pathActivity) {
            return new WhiteListClick(pathActivity);
        }

        @Override
        public void onClick(View view) {
            // Runs on each tap, and each tap builds and shows a new set of dialogs.
            this.activity.whiteListMatters(view);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openDozeSettings.
     */
    static final class DozeSettingsClick implements DialogInterface.OnClickListener {
        /**
         * Lives as long as the dialog keeps this listener, so the activity stays reachable until
         * that dialog is gone.
         */
        private final PathActivity activity;
        /**
         * The entry this dialog was built for; it is final, so later loop passes cannot change it.
         */
        private final IntentWrapper wrapper;

        private DozeSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new DozeSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * whiteListMatters calls this once per dialog it shows, so every dialog gets its own
         * listener.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new DozeSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openDozeSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openHuaweiSettings.
     */
    static final class HuaweiSettingsClick implements DialogInterface.OnClickListener {
        /**
         * Both fields are final, so the pairing made in whiteListMatters is the one used on click.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        private HuaweiSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new HuaweiSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Builds a new instance per call with no caching, so dialogs never share a listener.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new HuaweiSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openHuaweiSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openHuaweiGodSettings.
     */
    static final class HuaweiGodSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Private; whiteListMatters gets in through create.
         */
        private HuaweiGodSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new HuaweiGodSettingsClick(pathActivity, intentWrapper);
        }

        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new HuaweiGodSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Attached only as a positive button, so which is the positive-button index whenever this
         * runs.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openHuaweiGodSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openXiaomiSettings.
     */
    static final class XiaomiSettingsClick implements DialogInterface.OnClickListener {
        /**
         * Each shown dialog holds its own activity and wrapper pair.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        private XiaomiSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new XiaomiSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Called only from the switch case of its own type.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new XiaomiSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openXiaomiSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openXiaomiGodSettings.
     */
    static final class XiaomiGodSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Takes the loop's current wrapper and stores it, so a click opens that entry even after
         * the loop has moved on.
         */
        private XiaomiGodSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new XiaomiGodSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Returns a listener bound to the given entry; the same pair passed twice gives two
         * separate objects.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new XiaomiGodSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openXiaomiGodSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openSamsungLSettings.
     */
    static final class SamsungLSettingsClick implements DialogInterface.OnClickListener {
        /**
         * The activity whose handler runs on click, held until the dialog lets go of the listener.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        private SamsungLSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new SamsungLSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Used once per shown dialog of this type.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new SamsungLSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openSamsungLSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openSamsungMSettings.
     */
    static final class SamsungMSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Stores its arguments unchanged, with no null check.
         */
        private SamsungMSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new SamsungMSettingsClick(pathActivity, intentWrapper);
        }

        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new SamsungMSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Runs after the dialog has been dismissed by its button press.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openSamsungMSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openMeizuSettings.
     */
    static final class MeizuSettingsClick implements DialogInterface.OnClickListener {
        /**
         * Final and set once, like every listener field here.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        private MeizuSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new MeizuSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * New listener per call; whiteListMatters pairs it with exactly one dialog.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new MeizuSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openMeizuSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that carries one IntentWrapper alongside the activity, so the handler
     * knows which entry was chosen.
     */
    static final class MeizuGodSettingsClick implements DialogInterface.OnClickListener {
        /**
         * The activity is kept, not copied; the handler runs on this instance.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Stores the arguments as given, with no null check, like the other listener classes.
         */
        private MeizuGodSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new MeizuGodSettingsClick(pathActivity, intentWrapper);
        }

        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new MeizuGodSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Runs only from the dialog's positive button, the one button this listener is attached
         * to.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.activity.openMeizuGodSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openOppoSettings.
     */
    static final class OppoSettingsClick implements DialogInterface.OnClickListener {
        /**
         * Holds the activity until the dialog's button listener is released.
         */
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        private OppoSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new OppoSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Returns a new listener; the switch case of its type is its only caller here.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new OppoSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper captured at creation is used, not one looked up at click time.
            this.activity.openOppoSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openOppoOldSettings.
     */
    static final class OppoOldSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Takes whichever wrapper the loop is on when the dialog is built.
         */
        private OppoOldSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new OppoOldSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Gives each dialog of this type a listener of its own.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new OppoOldSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openOppoOldSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openVivoSettings.
     */
    static final class VivoSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Private, so create is the only way in.
         */
        private VivoSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new VivoSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Fresh instance each call, tied to the dialog built right after it.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new VivoSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openVivoSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openVivoGodSettings.
     */
    static final class VivoGodSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Stores both references unchanged, so the click targets exactly this pairing.
         */
        private VivoGodSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new VivoGodSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Called from its own case only, once per shown dialog.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new VivoGodSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openVivoGodSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openGioneeSettings.
     */
    static final class GioneeSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Private; the instance is made by create during the dialog loop.
         */
        private GioneeSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new GioneeSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Returns a new listener for the given activity and entry.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new GioneeSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openGioneeSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openLetvSettings.
     */
    static final class LetvSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * The stored entry is the one whose dialog text was shown.
         */
        private LetvSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new LetvSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * Builds a listener for this case's dialog; its text is shared with other cases, but the
         * object is not.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new LetvSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dialog and button index pass through untouched to the activity handler.
            this.activity.openLetvSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Dialog button listener that pairs the activity with one IntentWrapper and sends clicks to
     * openLetvGodSettings.
     */
    static final class LetvGodSettingsClick implements DialogInterface.OnClickListener {
        private final PathActivity activity;
        private final IntentWrapper wrapper;

        /**
         * Last listener class; it is built the same way as the others.
         */
        private LetvGodSettingsClick(PathActivity pathActivity, IntentWrapper intentWrapper) {
            this.activity = pathActivity;
            this.wrapper = intentWrapper;
        }

        private static DialogInterface.OnClickListener get(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new LetvGodSettingsClick(pathActivity, intentWrapper);
        }

        /**
         * A new instance per call, bound to one dialog of this type.
         */
        public static DialogInterface.OnClickListener create(PathActivity pathActivity, IntentWrapper intentWrapper) {
            return new LetvGodSettingsClick(pathActivity, intentWrapper);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The wrapper stored at construction is the one handed on here.
            this.activity.openLetvGodSettings(this.wrapper, dialogInterface, which);
        }
    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only when the
     * fragment manager has no fragment for that page yet, and reuses the one it has after that.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the instance built in initViewsAndEvents rather than creating one, so each
            // page always shows the same fragment object.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Three pages, the size of fragmentList once initViewsAndEvents has run.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives the tab label for this index, which must be the label of getItem's fragment at
            // the same index.
            return titleList.get(position);
        }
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
        // Returns true, with RIGHT below as the mode.
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
