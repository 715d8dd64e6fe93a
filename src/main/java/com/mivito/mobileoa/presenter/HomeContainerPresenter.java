/*
 * Declares home menu editing on top of the initialized call from Presenter. An entry is removed by
 * position or a Meun item is added, and each call receives the Context, the List<Meun> and the
 * DragAdapter that shows it.
 */
package com.mivito.mobileoa.presenter;

import android.content.Context;

import com.mivito.mobileoa.adapter.DragAdapter;
import com.mivito.mobileoa.entity.Meun;

import java.util.List;

public interface HomeContainerPresenter extends Presenter {
    void deleteHome(final Context context,final List<Meun> mAnim, final int position, final DragAdapter dragAdapter);

    void addHome(final Context context,final List<Meun> mAnim, final Meun item, final DragAdapter dragAdapter);
}
