/*
 * Pairs a DailyInfo with an int type; both fields are public and unchecked.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.DailyInfo;

/**
 *日报事件
* */
public class DailyEvent {
    public int type;//编辑添加
    public DailyInfo dailyInfo;//日报信息

}
