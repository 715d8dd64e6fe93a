/*
 * Shows a swipeable pager of zoomable photos, one page per URL. Each page loads its image through
 * Glide with a progress-reporting model loader. That loader's GalleryHandler fills the page's
 * circular bar and hides it when loading ends. A tap closes the hosting activity with a fade. A
 * long press opens a bottom popup whose save action runs a download service on a new thread; its
 * callbacks post delayed messages to the main handler, which shows a success or failure toast and
 * dismisses the loading dialog that the save action opened.
 */
package com.mivito.mobileoa.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.GalleryActivity;
import com.mivito.mobileoa.customview.LoadingDialog;
import com.mivito.mobileoa.customview.SlideFromBottomPopup;
import com.mivito.mobileoa.customview.progress.ProgressModelLoader;
import com.mivito.mobileoa.service.DownLoadImageService;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详情适配器
 */
public class GalleryAdapter extends PagerAdapter {

    private int pos;
    private int locationX;
    private int locationY;
    private int locationW;
    private int locationH;
    private int MSG_PROGRESS = 0x1;
    /**
     * Message codes passed from the download callbacks to the handler below, so results reach the
     * UI through messages rather than from the download thread.
     */
    int MSG_VISIBLE = 0x2;
    int MSG_ERROR = 0x3;
    SlideFromBottomPopup popup;
    CircleProgressBar progressBar;
    private GalleryHandler galleryHandler;
    GalleryActivity activity;
    String []urls;

    public GalleryAdapter(GalleryActivity activity, String[] strs,int w,int h,int x,int y,int position) {
        this.activity = activity;
        this.urls = strs;
        this.locationH = h;
        this.locationW = w;
        this.locationX = x;
        this.locationY = y;
        this.pos = position;
    }
    @Override
    public int getCount() {
        return urls.length;
    }

    /**
     * Bound to the looper of the thread that constructs the adapter. Returning false lets
     * Handler's own handleMessage run after the callback, and that adds nothing here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==MSG_VISIBLE){
                Toast.makeText(activity,"保存成功",Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }else if (msg.what == MSG_ERROR){
                Toast.makeText(activity,"保存失败",Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
            return false;
        }
    });

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The page is inflated without a parent, so the layout's root params are ignored. addView
        // with -1, -1 then gives the page MATCH_PARENT width and height.
        View view = LayoutInflater.from(activity).inflate(R.layout.pager_item,null);
        PhotoView smoothImageView = (PhotoView) view.findViewById(R.id.smoothImageView);
        container.addView(view,-1,-1);
        progressBar = (CircleProgressBar) view.findViewById(R.id.pb);
        progressBar.setColorSchemeResources(android.R.color.holo_blue_bright);
        final CircleProgressBar pageBar = progressBar;
        // Each page gets a new handler that holds this page's bar. Progress from this load
        // therefore updates only this page, even though the progressBar field is overwritten when
        // the next page is instantiated.
        galleryHandler = new GalleryHandler(activity,progressBar);
        // DiskCacheStrategy.SOURCE caches the downloaded original data, so revisiting the page can
        // reuse it instead of fetching again.
        Glide.with(activity)
                .using(new ProgressModelLoader(galleryHandler))
                .load(urls[position])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(smoothImageView){
                          @Override
                          public void onLoadStarted(Drawable placeholder) {
                              super.onLoadStarted(placeholder);
                              // The callbacks use a captured local, not the progressBar field, so
                              // they toggle only the bar of the page that started this load.
                              pageBar.setVisibility(View.VISIBLE);
                          }
                          @Override
                          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                              super.onResourceReady(resource, animation);
                              pageBar.setVisibility(View.GONE);
                          }
                      }
                );
        //单击关闭图片
        smoothImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                activity.finish();
                // Calling overridePendingTransition right after finish replaces the default exit
                // animation with a fade.
                activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        //长按保存图片
        smoothImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A fresh popup is built on every long press and kept in the field that both the
                // save and cancel handlers dismiss.
                popup = new SlideFromBottomPopup(activity,R.layout.popup_slide_from_bottom);
                popup.showPopupWindow();
                popup.popupView.findViewById(R.id.lin_save).setOnClickListener(v -> {
                    //保存图片
                    LoadingDialog.show(activity);
                    DownLoadImageService service = new DownLoadImageService(activity,
                            urls[position], new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap) {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            // After 500 ms the handler shows the success toast and dismisses the
                            // loading dialog opened when the save started.
                            handler.sendMessageDelayed(message,500);
                        }
                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            // Same 500 ms path as success, but the handler shows the failure toast
                            // before dismissing the dialog.
                            handler.sendMessageDelayed(message,500);
                        }
                    });
                    // The download runs on its own thread. The popup closes at once, while the
                    // loading dialog stays up until a result message arrives.
                    new Thread(service).start();
                    popup.dismiss();
                });
                popup.popupView.findViewById(R.id.lin_cancel).setOnClickListener(v -> {
                    popup.dismiss();
                });
                // Returning false reports the long press as unconsumed.
                return false;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object returned by instantiateItem is the page view, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }


    /**
     * Receives progress messages for one page and drives that page's bar. It keeps the activity
     * only through a weak reference, so queued messages do not keep the activity reachable.
     */
    private class GalleryHandler extends Handler {
        private final WeakReference<GalleryActivity> mActivity;
        CircleProgressBar progressBar;

        public GalleryHandler(GalleryActivity activity,CircleProgressBar progressBar) {
            mActivity = new WeakReference<>(activity);
            this.progressBar = progressBar;
        }@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final GalleryActivity activity = mActivity.get();
            // Updates are dropped once the activity has been garbage-collected.
            if (activity != null) {
                switch (msg.what) {
                    // arg1 is read as the amount loaded and arg2 as the total. For example, 512 of
                    // 2048 gives 51200 / 2048 = 25 percent.
                    case 0x001:
                        //更新进度
                        //总的进度
                        int percent = msg.arg1 * 100 / msg.arg2;
                        progressBar.setProgress(percent);
                        // When the loaded amount equals the total, the bar is hidden;
                        // onResourceReady hides the same bar as well.
                        if (msg.arg1 == msg.arg2) {
                            progressBar.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
