/*
 * Binds approval steps: a step with a nonzero status shows view1 with the auditor, date, message
 * and a colored status label, while status 0 shows view2 with the organization and a waiting
 * label.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.common.CommonAdapter;
import com.mivito.mobileoa.adapter.common.ViewHolder;
import com.mivito.mobileoa.entity.ProcessInfo;

import java.util.List;

public class ProcessAdapter extends CommonAdapter<ProcessInfo> {

    public ProcessAdapter(Context context, List<ProcessInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, ProcessInfo processInfo) {
        if (processInfo.getStatus() != 0) {
            holder.getView(R.id.view1).setVisibility(View.VISIBLE);
            holder.getView(R.id.view2).setVisibility(View.GONE);

            // Steps are numbered from one, so the third row shows "3".
            holder.setText(R.id.tv_num, position + 1 + "");
            holder.setText(R.id.tv_name, processInfo.getAuditSale().getName());
            // Keeps only the text before the first space of getAuditDate(); a value with no space
            // is shown whole.
            holder.setText(R.id.tv_time, processInfo.getAuditDate().split(" ")[0]);
            holder.setText(R.id.tv_content, processInfo.getMessage());
            TextView tv = (TextView) holder.getView(R.id.tv_status);
            // Statuses 99, 90 and -1 each get their own label and color; any other nonzero status
            // leaves tv_status untouched.
            if (processInfo.getStatus() == 99) {
                tv.setText("审批通过");
                tv.setTextColor(0xff34A350);
            } else if (processInfo.getStatus() == 90) {
                tv.setText("上报审批");
                tv.setTextColor(0xff34A350);
            } else if (processInfo.getStatus() == -1) {
                tv.setText("审批驳回");
                tv.setTextColor(0xffff6562);
            }else if (processInfo.getStatus()==0){
                tv.setText("等待审批");
                tv.setTextColor(0xff61C3FF);
            }
        } else {
            // A status 0 step shows the organization name from getOrganization() instead of an
            // auditor.
            holder.getView(R.id.view1).setVisibility(View.GONE);
            holder.getView(R.id.view2).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_num2, position + 1 + "");
            holder.setText(R.id.tv_name1, processInfo.getOrganization().getName());
            TextView tv = (TextView) holder.getView(R.id.tv_status1);
            tv.setText("等待审批");
            tv.setTextColor(0xff61C3FF);
        }

    }

}
