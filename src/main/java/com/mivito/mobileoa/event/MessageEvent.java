package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.MessageInfo;

/**
 * 關閉或者打開消息的通知
 * */
public class MessageEvent {
    /**
     * Index of the row to refresh, or the index at which to insert.
     */
    public int position;//刷新位置标志 添加index
    public MessageInfo messageInfo;//消息信息
}
