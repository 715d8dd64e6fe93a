/*
 * Pairs a VisitInfo with an int type, which defaults to zero.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.VisitInfo;

/**
 * 拜访信息事件
 * */
public class VisitEvent {
    public VisitInfo visitInfo;//拜访信息
    public int type;
}
