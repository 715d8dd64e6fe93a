/*
 * Binds menu entries into rows with an icon, a name and a checkbox, and routes taps on them.
 * Checkbox clicks copy the new checked state into the Meun item, then broadcast a MenuEvent over
 * RxBus when anyone is subscribed. Row taps are throttled by DelayUtils and pick a target activity
 * by matching the item's display name exactly. For one menu name, the adapter first captures the
 * hosting window, crops a band off its top, blurs it and hands the bitmap to the started activity
 * as an extra.
 */
package com.mivito.mobileoa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.AnalyzeActivity;
import com.mivito.mobileoa.activity.BusinessActivity;
import com.mivito.mobileoa.activity.CheckActivity;
import com.mivito.mobileoa.activity.ContactActivity;
import com.mivito.mobileoa.activity.CostActivity;
import com.mivito.mobileoa.activity.DailyActivity;
import com.mivito.mobileoa.activity.MissionActivity;
import com.mivito.mobileoa.activity.OrganizationActivity;
import com.mivito.mobileoa.activity.PathActivity;
import com.mivito.mobileoa.activity.SaleCountActivity;
import com.mivito.mobileoa.activity.VisitActivity;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.event.MenuEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.utils.DelayUtils;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.FastBlur;

import java.util.List;

public class MenuAllAdapter extends CommonAdapter<Meun> {

    /**
     * Held as an Activity rather than a plain Context because getIerceptionScreen needs
     * getWindow() and getWindowManager() from it.
     */
    private Activity context;

    /**
     * Fixed at construction; when false, every bind hides the row's checkbox.
     */
    private boolean isShowCheck;
    /**
     * The same Activity is passed to the base adapter and kept here for starting activities and
     * capturing the screen.
     */
    public MenuAllAdapter(Activity context, List<Meun> datas, int layoutId, boolean isShowCheck) {
        super(context, datas, layoutId);
        this.isShowCheck = isShowCheck;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder,final Meun meun) {
        // getImage() is treated as a drawable resource id and applied as the background, not as
        // the image content.
        holder.getView(R.id.iv_img).setBackgroundResource(meun.getImage());

        holder.setText(R.id.tv_name, meun.getName());

        // The check state is written on every bind because rows are reused; without this a
        // recycled row would show the previous item's check.
        if (meun.isShow()) {
            holder.setCheckBox(R.id.cb, true);
        } else {
            holder.setCheckBox(R.id.cb, false);
        }

        // Only hides the box; rows built with isShowCheck true leave its visibility as the layout
        // sets it.
        if (!isShowCheck) {
            holder.getView(R.id.cb).setVisibility(View.GONE);
        }

        // On a click Android has already toggled the box, so isChecked() here is the new state and
        // is copied into the item's show flag.
        holder.getView(R.id.cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuEvent event = new MenuEvent();
                event.meun = meun;
                // isAdd is true whether the box was checked or unchecked, so receivers must read
                // meun.isShow() to know which happened.
                event.isAdd = true;
                CheckBox checkBox = holder.getView(R.id.cb);
                if (checkBox.isChecked()) {
                    meun.setShow(true);
                } else {
                    meun.setShow(false);
                }
                // With no subscriber the change is kept only in the Meun object and nothing is
                // announced.
                if (RxBus.hasObservers()) {
                    RxBus.send(event);
                }
            }
        });

        holder.getView(R.id.rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one, so a double tap does not
                // open the same screen twice.
                if (DelayUtils.isNotFastClick()) {
                    Intent intent;
                    // Matching is by exact display name; a name missing from these cases falls
                    // through and starts nothing.
                    switch (meun.getName()) {
                    case "出差管理":
                            intent = new Intent(context, BusinessActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "任务交办":
                            intent = new Intent(context, MissionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "客户拜访":
                            intent = new Intent(context, VisitActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "客户通讯录":
                            intent = new Intent(context, ContactActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "费用申报":
                            intent = new Intent(context, CostActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "考勤管理":
                            intent = new Intent(context, CheckActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "销售统计":
                            intent = new Intent(context, SaleCountActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    // Unlike the other cases, this one sets no NEW_TASK flag and attaches a
                    // blurred capture of the current screen under the key "bitmap".
                    case "销售分析":
                            intent = new Intent(context, AnalyzeActivity.class);
                            Bitmap bitmap = getIerceptionScreen();
                            intent.putExtra("bitmap", bitmap);
                            context.startActivity(intent);
                        break;
                    case "组织架构":
                            intent = new Intent(context, OrganizationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "销售日报":
                            intent = new Intent(context, DailyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    case "轨迹管理":
                            intent = new Intent(context, PathActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Snapshots the decor view through its drawing cache, crops and blurs it. The crop runs before
     * destroyDrawingCache so it reads the cache bitmap while that bitmap still exists.
     */
    @Nullable
    private Bitmap getIerceptionScreen() {
        Bitmap bitmap;
        View view = context.getWindow().getDecorView();

        // 打开图形缓存
        view.setDrawingCacheEnabled(true);

        // 获取可视化视图缓存
        view.buildDrawingCache();

        // 获取可视化图片
        bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // 状态栏高度
        int statusBarHeight = frame.top;

        // 宽度 & 高度
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();

        // Cuts DeviceUtil.dip2px(context, 96) pixels off the top and keeps the rest of the display
        // height; for example, if that converts to 288 px on a 1080x1920 display, the result is
        // 1080x1632 starting at y=288.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, DeviceUtil.dip2px(context, 96), width, height-DeviceUtil.dip2px(context, 96));

        // 销毁缓存信息
        view.destroyDrawingCache();
        // The cropped bitmap goes through FastBlur with 4 as the second argument, and the blurred
        // result is what gets returned.
        bitmapNew = FastBlur.fastBlur(bitmapNew, 4);
        return bitmapNew;
    }
}
