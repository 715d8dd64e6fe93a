/*
 * Binds one business-trip record to a list row: route, start and end times, content, an
 * approval-status icon, a travel-mode icon and a waiting label. The waiting label depends on the
 * signed-in user's organization, which is read once in the constructor from UserInfo.getUser() and
 * then compared on every bind.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.BusinessInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.util.List;

public class BusinessAdapter extends BaseAdapter<BusinessInfo,BaseViewHolder> {

    /**
     * Set once in the constructor, so every row is compared against the user who was signed in
     * when the adapter was built.
     */
    private UserInfo userInfo;

    public BusinessAdapter(Context context, int layoutResId, List<BusinessInfo> datas) {
        super(context, layoutResId, datas);
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessInfo businessInfo) {

        // At status 90 the waiting label shows only when the record's organization id equals the
        // user's organization id. The check below hides the label for every other status, so each
        // bind sets it again on recycled rows.
        if(businessInfo.getStatus()==90){
            if (businessInfo.getOrganization().getId() == userInfo.getOrgId()) {
                holder.getView(R.id.tv_wait).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_wait).setVisibility(View.GONE);
            }
        }

        if(businessInfo.getStatus() != 90){
           holder.getView(R.id.tv_wait).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_start,businessInfo.getStart());
        holder.setText(R.id.tv_dest,businessInfo.getDest());
        // A date containing a space is split after its first part: "A B" shows as A above B. With
        // "A B C", only A and B are shown. A date without a space is shown unchanged.
        holder.setText(R.id.tv_time1,(businessInfo.getStartDate().split(" ").length > 1)?businessInfo.getStartDate().split(" ")[0]+"\n"+businessInfo.getStartDate().split(" ")[1]:businessInfo.getStartDate());
        // The end date follows the same line-break rule as the start date.
        holder.setText(R.id.tv_time2,(businessInfo.getEndDate().split(" ").length > 1)?businessInfo.getEndDate().split(" ")[0]+"\n"+businessInfo.getEndDate().split(" ")[1]:businessInfo.getEndDate());
        holder.setText(R.id.tv_content,businessInfo.getContent());

        // The status picks the icon: 0 or -1 through the if/else chain, then 90 and 99 separately.
        // Any other value sets no image on this bind.
        ImageView iv = (ImageView) holder.getView(R.id.iv_status);

        //待审批
        if(businessInfo.getStatus() == 0){
            iv.setImageResource(R.mipmap.icon_wait_approval);
        }else if(businessInfo.getStatus() == -1){//审批没通过
            iv.setImageResource(R.mipmap.icon_no_pass);
        }

        //审批中
        if(businessInfo.getStatus() == 90){
            iv.setImageResource(R.mipmap.icon_approving);
        }

        //审批通过
        if(businessInfo.getStatus() == 99){
            iv.setImageResource(R.mipmap.icon_approval);
        }

        ImageView ivTraffic = (ImageView) holder.getView(R.id.iv_traffic);
        // Travel mode 0, 1 and 2 select the car, train and plane icons. Any other mode sets no
        // image.
        if(businessInfo.getTravelMode() == 0){
            ivTraffic.setImageResource(R.mipmap.icon_car);
        }else if(businessInfo.getTravelMode() == 1){
            ivTraffic.setImageResource(R.mipmap.icon_train);
        }
        if(businessInfo.getTravelMode() == 2){
            ivTraffic.setImageResource(R.mipmap.icon_plane);
        }
    }


}
