/*
 * Drives a reorderable grid of Meun menu entries. A tap opens the matching screen, a long press
 * puts one entry into delete mode, and its delete button posts a MenuEvent over RxBus. Drags
 * arrive through the ItemTouchHelperForAdapter callbacks. onItemMove swaps entries in the shared
 * list and saves the whole list to preferences, and the holder's onItemClear ends the gesture. The
 * flag field is set when a move happens and is read when the gesture ends to decide whether delete
 * mode is cleared. onItemClear then posts a full rebind so the views match the data again.
 */
package com.mivito.mobileoa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.mivito.mobileoa.customview.itemhelp.ItemTouchHelperForAdapter;
import com.mivito.mobileoa.customview.itemhelp.ItemTouchHelperForViewHolder;
import com.mivito.mobileoa.customview.itemhelp.OnStartDragListener;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.event.MenuEvent;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.utils.DeviceUtil;
import com.mivito.mobileoa.utils.FastBlur;
import com.mivito.mobileoa.utils.PrefsUtil;

import java.util.Collections;
import java.util.List;

public class DragAdapter extends RecyclerView.Adapter<DragAdapter.ItemViewHolder> implements ItemTouchHelperForAdapter {

    private int lastPosition = -1;
    private LayoutInflater mInflater;
    /**
     * This is the caller's list, held by reference. Swaps, removals and delete-mode flags change
     * it in place, and the caller sees those changes.
     */
    private List<Meun> mData;
    private OnStartDragListener mListener;
    /**
     * onItemMove sets this flag and onItemClear resets it. It tells onItemClear whether the
     * finished gesture moved anything.
     */
    private boolean flag;
    private Activity activity;


    public DragAdapter(Activity activity, List<Meun> data, OnStartDragListener listener){
        this.activity = activity;
        this.mData = data;
        mInflater = LayoutInflater.from(activity);
        this.mListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.drag_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // Odd positions (1, 3, 5 and so on) get a light shade. Even positions keep the background
        // the view already has.
        if(position % 2 != 0){
            holder.relMeun.setBackgroundColor(0xfffafafa);
        }

        final Meun memebr = mData.get(position);

        holder.name.setText(memebr.getName());


        // The icon is chosen by the entry's display name. A name not listed here sets no icon on
        // this bind.
        switch (memebr.getName()){
            case "考勤管理":
                holder.iv.setImageResource(R.mipmap.icon_kq1);
                break;
            case "销售统计":
                holder.iv.setImageResource(R.mipmap.icon_tj1);
                break;
            case "费用申报":
                holder.iv.setImageResource(R.mipmap.icon_fy1);
                break;
            case "任务交办":
                holder.iv.setImageResource(R.mipmap.icon_rw1);
                break;
            case "客户拜访":
                holder.iv.setImageResource(R.mipmap.icon_kh1);
                break;
            case "销售日报":
                holder.iv.setImageResource(R.mipmap.icon_xs1);
                break;
            case "出差管理":
                holder.iv.setImageResource(R.mipmap.icon_cc1);
                break;
            case "组织架构":
                holder.iv.setImageResource(R.mipmap.icon_zz1);
                break;
            case "客户通讯录":
                holder.iv.setImageResource(R.mipmap.icon_txl1);
                break;
            case "轨迹管理":
                holder.iv.setImageResource(R.mipmap.icon_tx_trace1);
                break;
            case "销售分析":
                holder.iv.setImageResource(R.mipmap.icon_bb1);
                break;
        }


        // The delete button mirrors the entry's delete flag, which the long press and onItemClear
        // change.
        if(memebr.isDelete()){

            holder.delete.setVisibility(View.VISIBLE);

        }else{
            holder.delete.setVisibility(View.GONE);
        }

        // A tap first takes every entry out of delete mode and rebinds the grid. It then opens the
        // screen matching the name through startActivityWithRight. A name not listed opens
        // nothing.
        holder. itemView.setOnClickListener(v -> {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setIsDelete(false);
            }
            notifyDataSetChanged();
            switch (memebr.getName()){
                case "考勤管理":
                    startActivityWithRight(new Intent(activity, CheckActivity.class));
                    break;
                case "客户通讯录":
                    startActivityWithRight(new Intent(activity, ContactActivity.class));
                    break;
                case "出差管理":
                    startActivityWithRight(new Intent(activity, BusinessActivity.class));
                    break;
                case "任务交办":
                    startActivityWithRight(new Intent(activity, MissionActivity.class));
                    break;
                case "销售日报":
                    startActivityWithRight(new Intent(activity, DailyActivity.class));
                    break;
                case "组织架构":
                    startActivityWithRight(new Intent(activity, OrganizationActivity.class));
                    break;
                case "费用申报":
                    startActivityWithRight(new Intent(activity, CostActivity.class));
                    break;
                case "客户拜访":
                    startActivityWithRight(new Intent(activity, VisitActivity.class));
                    break;
                case "销售统计":
                    startActivityWithRight(new Intent(activity, SaleCountActivity.class));
                    break;
                case "轨迹管理":
                    startActivityWithRight(new Intent(activity, PathActivity.class));
                    break;
                case "销售分析":
                    // This screen receives a blurred capture of the current window in the "bitmap"
                    // extra. The capture is taken before the new activity starts.
                    Intent intent = new Intent(activity, AnalyzeActivity.class);
                    Bitmap bitmap = getIerceptionScreen();
                    intent.putExtra("bitmap",bitmap);
                    startActivityWithRight(intent);
                    break;
            }
        });



        // Only the pressed item shows its delete button. It is shown in place, without rebinding
        // the grid, so the drag helper keeps the pressed view; the others are rebound when the
        // helper lets go (onItemClear). The press is consumed, so lifting the finger does not
        // also open the item.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setIsDelete(false);
                }
                memebr.setIsDelete(true);
                holder.delete.setVisibility(View.VISIBLE);
                Log.v("TAG",position+"");
                return true;
            }
        });

        // Delete marks the entry as not shown and posts a MenuEvent carrying the position captured
        // at bind time. The adapter removes nothing from the list here, and nothing is sent when
        // RxBus has no observers. After a drag, the rebind posted in onItemClear refreshes the
        // captured position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memebr.setShow(false);
                MenuEvent event = new MenuEvent();
                event.position = position;

                if(RxBus.hasObservers()){
                    RxBus.send(event);
                }
            }
        });
    }



    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation on a view as it leaves the window, so the animation does not carry
        // over when the view is reused.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Marks the gesture as a reorder so that onItemClear takes every entry out of delete mode.
        flag = true;
        // The data is swapped before notifyItemMoved, so any rebind triggered by the move already
        // sees the new order.
        swap(fromPosition,toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The whole list is saved as JSON under "menu" after every step of a drag, so the stored
        // order keeps up with the grid even if the gesture ends early.
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(mData);
        PrefsUtil.setString(activity.getApplicationContext(),"menu",jsonArray.toJSONString());
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the shared list itself, so the caller's list shrinks too.
        mData.remove(position);
        notifyItemRemoved(position);


    }


    /**
     * Moves one entry by swapping it with each neighbour in turn. Moving from 2 to 5 swaps (2,3),
     * (3,4) and (4,5): the entry ends at 5 and entries 3 to 5 shift down by one, which matches
     * what notifyItemMoved reports. Moving from 5 to 2 swaps (5,4), (4,3) and (3,2). Equal
     * positions do nothing.
     */
    private void swap(int fromPosition,int toPosition){
        if(fromPosition < toPosition){
            int count = toPosition - fromPosition;
            for(int i = 0; i < count; i++){
                Collections.swap(mData, fromPosition+i ,fromPosition+i+1);
            }
        }else if(fromPosition > toPosition){
            int count = fromPosition - toPosition;
            for(int i =0; i < count; i++){
                Collections.swap(mData, fromPosition-i ,fromPosition-i-1);
            }
        }
    }

    /**
     * Holds the row's views and receives the drag helper's select and clear callbacks.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperForViewHolder {
        RelativeLayout relMeun;
        ImageView iv;
        TextView name;
        ImageView delete;
        public ItemViewHolder(View itemView) {
            super(itemView);
            relMeun = (RelativeLayout) itemView.findViewById(R.id.rel_meun);
            iv = (ImageView) itemView.findViewById(R.id.iv_menu);
            name = (TextView) itemView.findViewById(R.id.tv_content);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // White also replaces the odd-row shade; the rebind posted below puts the shade back.
            // If the gesture moved entries, every delete flag is cleared. A long press without a
            // move keeps its flag, so after the rebind that entry still shows its delete button.
            itemView.setBackgroundColor(Color.WHITE);
            if(flag){
               flag = false;
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setIsDelete(false);
                }
            }

            // Rebinds everything so the selection colour and delete buttons match the data, once
            // the grid has finished laying out.
            activity.getWindow().getDecorView().post(() -> notifyDataSetChanged());
        }
    }

    //页面跳转
    public  void startActivityWithRight(Intent intent){
        // overridePendingTransition has to come straight after startActivity for the slide from
        // the right to replace the default transition.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    /**
     * 截取屏幕指定区域
     * @return
     */
    @Nullable
    private Bitmap getIerceptionScreen() {
        // Captures the window through the decor view's drawing cache. It crops off the top 96 dp
        // across the full display width, frees the cache, and returns a blurred copy of the crop.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // The crop starts 96 dp down and its height is the display height minus those same 96 dp
        // in pixels, so it reaches exactly to the display height.
        Bitmap bitmap = Bitmap
                .createBitmap(b,0, DeviceUtil.dip2px(activity,96),width,height-DeviceUtil.dip2px(activity,96));
        // The cache is destroyed only after the crop has been taken from it.
        view.destroyDrawingCache();

        // The crop is blurred with FastBlur at 4.0f before it is returned to the tap handler for
        // the intent extra.
        bitmap = FastBlur.fastBlur(bitmap, 4.0f);

        if(bitmap == null) bitmap = null;
        return bitmap;
    }

}
