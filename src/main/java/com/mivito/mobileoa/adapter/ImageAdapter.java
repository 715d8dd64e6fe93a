/*
 * Shows rows of image thumbnails loaded from URLs, with the delete control hidden. On tap it opens
 * GalleryActivity with the full URL list, the tapped URL, and the tapped view's screen position
 * and size, using a fade transition.
 */
package com.mivito.mobileoa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.GalleryActivity;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;

import java.util.List;

public class ImageAdapter extends CommonAdapter<String> {
    private String[] urls;
    private Activity  activity;

    public ImageAdapter(Activity activity, List<String> datas, int layoutId) {
        super(activity, datas, layoutId);
        this.activity  = activity;
        // The URLs are copied into an array at construction, so later changes to the datas list
        // are not reflected in what the gallery receives.
        this.urls = datas.toArray(new String[datas.size()]);
    }

    @Override
    public void convert(ViewHolder holder, String s) {
        Glide.with(context).load(s).placeholder(R.mipmap.ic_launcher).into((ImageView)holder.getView(R.id.image));
        holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        holder.getView(R.id.image).setOnClickListener(v -> {
            int[] location = new int[2];
           // On KITKAT and later, the visible frame's top is added to the y coordinate. For
           // example, a view at y 300 with a frame top of 72 is passed as 372.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //加上状态栏高度
               Rect frame = new Rect();
               activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
               int statusBarHeight = frame.top;
               v.getLocationOnScreen(location);
               location[1] = location[1] + statusBarHeight;
           } else {
               // 获取被点击视图在屏幕上的坐标
               v.getLocationOnScreen(location);
           }
           v.invalidate();
           int w = v.getWidth();
           int h = v.getHeight();

           Intent intent = new Intent(activity, GalleryActivity.class);
           Bundle b = new Bundle();
           b.putStringArray("PHOTO_SOURCE_ID",urls);
           intent.putExtras(b);
           // The tapped URL itself is passed under this key, not its index.
           intent.putExtra("PHOTO_SELECT_POSITION",s);
           intent.putExtra("PHOTO_SELECT_X_TAG",location[0]);
           intent.putExtra("PHOTO_SELECT_Y_TAG",location[1]);
           intent.putExtra("PHOTO_SELECT_W_TAG",w);
           intent.putExtra("PHOTO_SELECT_H_TAG",h);
           activity.startActivity(intent);
           activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        });
    }
}
