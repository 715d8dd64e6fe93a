/*
 * Binds task rows showing the title, a coloured priority label, the other party's name, the
 * planned completion date, the content and a status icon. The current user is read once at
 * construction and decides whose name each row shows.
 */
package com.mivito.mobileoa.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.BaseAdapter;
import com.mivito.mobileoa.adapter.common.BaseViewHolder;
import com.mivito.mobileoa.entity.MissionInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.util.List;

public class MissonAdapter extends BaseAdapter<MissionInfo, BaseViewHolder> {
    private Activity activity;
    /**
     * Snapshot taken in the constructor; a user change afterwards is not seen by this adapter.
     */
    private UserInfo userInfo;

    public MissonAdapter(Context context, int layoutResId,
                         List<MissionInfo> datas) {
        super(context, layoutResId, datas);
        // The cast requires callers to pass an Activity as the Context, or construction throws
        // ClassCastException.
        activity = (Activity) context;
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void convert(BaseViewHolder holder, MissionInfo missionInfo) {
        holder.setText(R.id.tv_title, missionInfo.getTitle());
        TextView status = holder.getView(R.id.tv_time);

        // Only priorities 0 and 1 are mapped, to opaque ARGB colours: 0 gets the green label and 1
        // the red one.
        if(missionInfo.getPriority() == 0){
            status.setText("普通");
            status.setTextColor(0xFF34A350);
        }else if(missionInfo.getPriority() == 1){
            status.setText("紧急");
            status.setTextColor(0xFFFF6562);
        }

        // When the current user owns the task, the row shows the receiver (getTo); otherwise it
        // shows the owner.
        if(missionInfo.getBelongTo().getId() == userInfo.getId()){
            holder.setText(R.id.tv_recevicer, missionInfo.getTo().getName());
        }else{
            holder.setText(R.id.tv_recevicer, missionInfo.getBelongTo().getName());
        }

        holder.setText(R.id.tv_end_time, missionInfo.getPlanCompleteDate());
        holder.setText(R.id.tv_content, missionInfo.getContent());
        ImageView iv = holder.getView(R.id.iv_status);

        // Status codes map to icons: 0 waiting, 1 received, 99 complete, 3 not received, -1 past
        // and -2 cancelled; any other code leaves the image untouched.
        if(missionInfo.getStatus() == 0){
            iv.setImageResource(R.mipmap.icon_wait_receive);
        }else if(missionInfo.getStatus() == 1){
            iv.setImageResource(R.mipmap.icon_received);
        }else if(missionInfo.getStatus() == 99){
            iv.setImageResource(R.mipmap.icon_complete);
        }else if(missionInfo.getStatus() == 3){
            iv.setImageResource(R.mipmap.icon_no_receive);
        }else if(missionInfo.getStatus() == -1){
            iv.setImageResource(R.mipmap.icon_past);
        }else if(missionInfo.getStatus() == -2){
            iv.setImageResource(R.mipmap.icon_cancel);
        }
    }
}
