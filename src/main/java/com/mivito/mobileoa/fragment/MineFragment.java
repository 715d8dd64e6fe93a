/*
 * Shows the user's profile screen. Tapping the round avatar opens a single-image picker, the
 * chosen file goes to startPhotoZoom, and a successful crop result is loaded into the avatar with
 * Picasso. The exit text is wired through a one-second click throttle to a UtilPresenterImpl
 * logout. That call's success callback clears the stored user and sends the app to LoginActivity.
 * The picker and crop steps both come back through onActivityResult and are told apart by the two
 * request codes, and the other UtilView and UtilLoadedListener methods have empty bodies.
 */
package com.mivito.mobileoa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.eventbus.EventCenter;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.entity.Result;
import com.mivito.mobileoa.entity.ResultForNew;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.fragment.common.BaseFragment;
import com.mivito.mobileoa.listener.UtilLoadedListener;
import com.mivito.mobileoa.presenter.UtilPresenter;
import com.mivito.mobileoa.presenter.impl.UtilPresenterImpl;
import com.mivito.mobileoa.utils.ExceptionUtils;
import com.mivito.mobileoa.view.UtilView;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineFragment extends BaseFragment implements UtilView, UtilLoadedListener {

    @InjectView(R.id.iv_author)
    CircleImageView ivAuthor;
    @InjectView(R.id.tv_fix)
    TextView tvFix;

    /**
     * onActivityResult uses these request codes to tell the crop result (2) from the picker result
     * (1), so they must stay distinct.
     */
    private static final int PHOTO_REQUEST_CUT = 2;
    private static final int REQUEST_IMAGE = 1;
    private List<String> mSelectPath;

    @OnClick(R.id.iv_author)
    void iv_author(View v) {
        // Camera on, one image, single mode, so the returned path list is read at index 0 as the
        // selection.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE);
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

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(getActivity(), R.id.home_view);
    }

    /**
     * Created in initViewsAndEvents; logout calls through this field, so it depends on that method
     * having run first.
     */
    UtilPresenter utilPresenter;

    @Override
    protected void initViewsAndEvents() {
        utilPresenter = new UtilPresenterImpl(getContext(), this);
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // quick double tap sends one logout request.
        tvFix.setText("退出");
        RxView.clicks(tvFix)
                // 1秒内只允许点击一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> logout());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the first selected path is turned into a file Uri and handed to
        // startPhotoZoom, while a cancelled pick does nothing.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Uri mUri = Uri.fromFile(new File(mSelectPath.get(0).toString()));
                startPhotoZoom(mUri);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (resultCode == Activity.RESULT_OK) {
                // Crop result: Picasso shows the launcher icon while tempFile loads and also if
                // loading fails.
                Picasso.with(getContext())
                        .load(tempFile).error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(ivAuthor);
            }
        }
    }


    @Override
    public void getToken(String key, String imagePath) {

    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        utilPresenter.logout();
    }

    @Override
    public void changePassword(String oldPass, String newPass) {

    }

    @Override
    public void upAvatar(String url) {

    }

    @Override
    public void getContent(String content) {

    }

    @Override
    public void getToeknSuccess(String token, String key, String url) {

    }

    /**
     * Runs after the presenter's logout succeeds: shows the response's msg field, deletes the
     * stored UserInfo, opens LoginActivity and finishes the host activity so Back does not return
     * to this screen.
     */
    @Override
    public void logoutSuccess(String jsonStr) {
        closeProgressBar();
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        showToast(jsonObject.getString("msg"));
        UserInfo.delete();
        readyGo(LoginActivity.class);
        getActivity().finish();

    }

    /**
     * 修改密码成功
     *
     * @param jsonObject
     */
    @Override
    public void changeSuccess(JSONObject jsonObject) {

    }

    @Override
    public void upAvatarSuccess(Result result) {

    }

    @Override
    public void getContent(JSONObject jsonObject) {

    }

    @Override
    public void getAreas(ResultForNew areas) {

    }

    /**
     * Stops both progress indicators before handing the error to ExceptionUtils with the home_view
     * target, so a failed logout does not leave a spinner showing.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressBar();
        hideLoading();
        ExceptionUtils.handException((BaseAppCompatActivity) getActivity(), getLoadingTargetView(), e);
    }
}
