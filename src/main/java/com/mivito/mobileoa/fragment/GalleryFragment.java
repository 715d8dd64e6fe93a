/*
 * Shows one image from a list of URLs full screen and lets the user save it. newInstance stores
 * the URL array and index. initViewsAndEvents then loads urls[position] through Glide with a
 * ProgressModelLoader that is given GalleryHandler, and GalleryHandler turns what 1 messages into
 * a percentage on the progress bar. Tapping the photo closes the activity. A long press opens a
 * bottom popup whose save item runs DownLoadImageService on a new thread. Its callbacks post
 * delayed messages to handler, which shows the result toast and dismisses the loading dialog.
 */
package com.mivito.mobileoa.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.customview.LoadingDialog;
import com.mivito.mobileoa.customview.SlideFromBottomPopup;
import com.mivito.mobileoa.customview.progress.ProgressModelLoader;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.service.DownLoadImageService;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryFragment extends BaseFragment {
    @InjectView(R.id.smoothImageView)
    PhotoView photoView;
    @InjectView(R.id.pb)
    CircleProgressBar progressBar;
    /**
     * Set only by newInstance. Both the image load and the save action read urls[position], so
     * position must be a valid index into urls.
     */
    String[] urls;
    int position;
    private GalleryHandler galleryHandler;
    SlideFromBottomPopup popup;
    /**
     * The literal case 1 in GalleryHandler matches this value.
     */
    private int  MSG_PROGRESS =1;
    int MSG_VISIBLE = 2;
    int MSG_ERROR = 3;

    /**
     * Built without a Looper, so it runs messages on the thread that constructs the fragment. This
     * lets the download callbacks hand off the toast and dialog work instead of touching the UI
     * from their own thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_VISIBLE) {
                // The message runs 500 ms after the download, so the fragment may already have
                // left its activity, and then the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                }
                LoadingDialog.dismiss();
            } else if (msg.what == MSG_ERROR) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"保存失败",Toast.LENGTH_LONG).show();
                }
                LoadingDialog.dismiss();
            }
            return false;
        }
    });

    public static GalleryFragment newInstance(String[] urls,int position) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.urls = urls;
        fragment.position = position;
        return fragment;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        progressBar.setColorSchemeResources(android.R.color.holo_blue_bright);
        galleryHandler = new GalleryHandler(getActivity(),progressBar);
        // DiskCacheStrategy.SOURCE stores the downloaded source data on disk rather than the
        // resized result.
        Glide.with(getActivity())
                .using(new ProgressModelLoader(galleryHandler))
                .load(urls[position])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(photoView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The bar shows while the load runs. It is hidden again either when the
                        // drawable is ready or when GalleryHandler sees progress reach its total.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        progressBar.setVisibility(View.GONE);
                    }
                });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Ends the whole host activity with a fade, so a tap anywhere on the photo leaves
                // the gallery.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new popup is created on each long press, and the click listeners below are
                // bound to that instance.
                popup = new SlideFromBottomPopup(getActivity(), R.layout.popup_slide_from_bottom);
                popup.showPopupWindow();
                popup.popupView.findViewById(R.id.lin_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(getActivity());
                        // Captures urls[position] now, so the download saves the image this
                        // fragment shows.
                        DownLoadImageService service =new DownLoadImageService(getActivity(), urls[position],
                                new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap bitmap) {
                                        // 延迟提示保存成功
                                        Message message = new Message();
                                        message.what = MSG_VISIBLE;
                                        // The 500 ms delay holds back the result message before
                                        // the toast and the dialog dismissal.
                                        handler.sendMessageDelayed(message, 500);
                                    }
                                    @Override
                                    public void onDownLoadFailed() {
                                        // 图片保存失败
                                        Message message = new Message();
                                        message.what = MSG_ERROR;
                                        handler.sendMessageDelayed(message, 500);

                                    }
                                });
                        // 启动图片下载线程
                        new Thread(service).start();
                        popup.dismiss();
                    }
                });
                popup.popupView.findViewById(R.id.lin_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_gallery;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }



    /**
     * Holds the activity through a WeakReference so queued progress messages do not keep it alive.
     * Once the activity is gone, messages are dropped.
     */
    private class GalleryHandler extends Handler {

        private final WeakReference<Activity> mActivity;
        CircleProgressBar progressBar;
        public GalleryHandler(Activity activity, CircleProgressBar progressBar) {
            mActivity = new WeakReference<Activity>(activity);
            this.progressBar = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Integer percentage of arg1 out of arg2. For example, 512 of 2048 gives
                        // 25. arg2 must be nonzero.
                        int percent = (msg.arg1 * 100) / msg.arg2;
                        progressBar.setProgress(percent);
                        // The bar hides when arg1 reaches arg2, even if onResourceReady has not
                        // run yet.
                        if (msg.arg1 == msg.arg2) {
                            progressBar.setVisibility(View.GONE);
                        }
                        break;
                }

            }

        }
    }
}
