/*
 * Declares add and remove operations for a home-screen list of Meun items, plus a read of the list
 * of common categories.
 */
package com.mivito.mobileoa.interactor;

import android.content.Context;

import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.entity.Meun;

import java.util.List;

public interface CommonContainerInteractor extends BaseInteractor {
    /**
     * Both mutators receive the live list and the DragAdapter that displays it. An implementation
     * can therefore change the list and refresh the adapter in one call.
     */
    void addHome(Context mContext, List<Meun> homeList, Meun cc, DragAdapter dragAdapter);
    void deleteHome(Context mContext, List<Meun> homeList, int position, DragAdapter dragAdapter);

    List<Meun> getCommonCategoryList(Context mContext);
}
