/*
 * Binds an expense claim to a row: an approval-status icon, a waiting label tied to the user's
 * organization, and the claim's date, name, amount, description and goal. The organization used
 * for comparison comes from UserInfo.getUser(), read once when the adapter is built.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.CostInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.util.List;

public class CostAdapter extends BaseAdapter<CostInfo,BaseViewHolder> {


    /**
     * Read once in the constructor, so a change of signed-in user is not seen until a new adapter
     * is created.
     */
    private UserInfo userInfo;

    public CostAdapter(Context context, int layoutResId, List<CostInfo> datas) {
        super(context, layoutResId, datas);
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void convert(BaseViewHolder holder, CostInfo costInfo) {

        // At status 90 the label appears only when the claim's organization id matches the user's.
        // The check below hides it for every other status, so recycled rows are always reset.
        if(costInfo.getStatus()==90){
            if (costInfo.getOrganization().getId() == userInfo.getOrgId()) {
                holder.getView(R.id.tv_wait).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_wait).setVisibility(View.GONE);
            }
        }
        if(costInfo.getStatus() != 90){
            holder.getView(R.id.tv_wait).setVisibility(View.GONE);
        }

        ImageView iv = (ImageView) holder.getView(R.id.iv_status);

        // Statuses 0 and -1 share an if/else; 90 and 99 are tested separately. Any other status
        // sets no image.
        if(costInfo.getStatus() == 0){
            iv.setImageResource(R.mipmap.icon_wait_approval);
        }else if(costInfo.getStatus() == -1){//审批没通过
            iv.setImageResource(R.mipmap.icon_no_pass);
        }

        //审批中
        if(costInfo.getStatus() == 90){
            iv.setImageResource(R.mipmap.icon_approving);
        }

        //审批通过
        if(costInfo.getStatus() == 99){
            iv.setImageResource(R.mipmap.icon_approval);
        }
        // setText returns the holder, so the calls chain. The amount gets a fixed unit suffix: a
        // cost of 120 becomes "120元".
        holder.setText(R.id.tv_time,costInfo.getCreateDate())
        .setText(R.id.tv_title,costInfo.getName())
        .setText(R.id.tv_cost,costInfo.getCost()+"元")
        .setText(R.id.tv_way,costInfo.getDescription())
        .setText(R.id.tv_goal, costInfo.getGoal());
    }
}
