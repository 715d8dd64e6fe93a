/*
 * Supplies a popup's view built from a layout id, plus its animated inner view.
 */
package com.mivito.mobileoa.customview.popup;

import android.view.View;

public interface ViewCreate{

        View getAnimaView();//设置里面的视图的变换

        View getPopupView(int layoutId);//设置弹出的视图

    }
