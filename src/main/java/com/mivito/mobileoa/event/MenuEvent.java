/*
 * Carries a Meun, its list position and a flag for adding.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.Meun;

public class MenuEvent {
    public boolean isAdd;//是否添加
    public int position;//索引位置
    public Meun meun;//菜单
}
