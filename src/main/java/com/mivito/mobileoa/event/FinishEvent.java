package com.mivito.mobileoa.event;

/**
 * 完成活动事件
 */
public class FinishEvent {
}
