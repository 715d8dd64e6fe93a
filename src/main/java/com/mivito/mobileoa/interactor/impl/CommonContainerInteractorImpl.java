/*
 * Supplies and edits the list of menu entries for a draggable grid, keeping that list in
 * preferences under the key menu as a JSON array. getCommonCategoryList reads the stored array
 * back when the instance was made with fromHomeView true, or else builds a default list. addHome
 * and deleteHome change a list the caller owns, save the whole list, then notify the adapter.
 */
package com.mivito.mobileoa.interactor.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.entity.Meun;
import com.mivito.mobileoa.interactor.CommonContainerInteractor;
import com.mivito.mobileoa.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonContainerInteractorImpl extends BaseInteractorImp implements CommonContainerInteractor {

    /**
     * Set by the constructor; decides whether getCommonCategoryList may use the stored menu.
     */
    public boolean fromHomeView = false;

    public CommonContainerInteractorImpl(boolean fromHomeView) {
        this.fromHomeView = fromHomeView;
    }

    @Override
    public List<Meun> getCommonCategoryList(Context context) {
        List<Meun> mDatas = new ArrayList<>();

        String str = PrefsUtil.getString(context, "menu");
        // A stored menu is used only when coming from the home view; otherwise the fixed default
        // list of eleven entries is returned.
        if (PrefsUtil.getString(context, "menu") != null && fromHomeView) {
            // The stored string is parsed, re-serialised and parsed again into Meun objects; a
            // malformed stored value makes parseArray throw here.
            JSONArray param = JSONArray.parseArray(str);
            String paramDatas = param.toJSONString();
            List<Meun> param1 = JSONArray.parseArray(paramDatas,Meun.class);
            mDatas.addAll(param1);
            return mDatas;
        }

        mDatas.add(new Meun("考勤管理", R.mipmap.icon_kq1, true));
        mDatas.add(new Meun("销售统计", R.mipmap.icon_tj1, true));
        mDatas.add(new Meun("费用申报", R.mipmap.icon_fy1, true));
        mDatas.add(new Meun("任务交办", R.mipmap.icon_rw1, true));
        mDatas.add(new Meun("客户拜访", R.mipmap.icon_kh1, true));
        mDatas.add(new Meun("销售日报", R.mipmap.icon_xs1, true));
        mDatas.add(new Meun("组织架构", R.mipmap.icon_zz1, true));
        mDatas.add(new Meun("客户通讯录", R.mipmap.icon_txl1, true));
        mDatas.add(new Meun("轨迹管理", R.mipmap.icon_tx_trace1, true));
        mDatas.add(new Meun("销售分析", R.mipmap.icon_bb1, true));
        mDatas.add(new Meun("出差管理", R.mipmap.icon_cc1, true));
        return mDatas;
    }

    @Override
    public void addHome(Context mContext, List<Meun> mDatas, Meun mMeun, DragAdapter mDragAdapter) {
        // An entry whose isShow is false is taken off the list; otherwise it is appended at the
        // end without checking for an existing entry of that name.
        if (!mMeun.isShow()) {
            // remove only the first entry with a matching name
            for (Meun d : mDatas) {
                String name = d.getName();
                if (name.equals(mMeun.getName())) {
                    // Breaking right after remove ends the for-each before its iterator can detect
                    // the change and throw ConcurrentModificationException.
                    mDatas.remove(d);
                    break;
                }
            }
        } else {
            mDatas.add(mMeun);
        }

        //更新首页数据
        JSONArray param = new JSONArray();
        param.addAll(mDatas);
        // The whole list overwrites the saved menu, so the next home-view load sees this order and
        // content.
        PrefsUtil.setString(mContext, "menu", param.toJSONString());
        mDragAdapter.notifyDataSetChanged();
    }


    @Override
    public void deleteHome(Context mContext, List<Meun> mDatas, int positoin, DragAdapter mDragAdapter) {

        // Removes by index; a position outside the list throws IndexOutOfBoundsException before
        // anything is saved.
        mDatas.remove(positoin);
        //更新首页数据
        JSONArray param = new JSONArray();
        param.addAll(mDatas);

        PrefsUtil.setString(mContext, "menu", param.toJSONString());
        mDragAdapter.notifyDataSetChanged();
    }

}
