/*
 * Holds one notice for the user, with its id, text, time string and jump data, plus two flags that
 * drive the list's selection mode.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A notice for the user. {@code data} is "type,id-or-url" (type one of trip, task, cost, report,
 * doctor, link) or null; {@code selected} and {@code show} are client-only list state.
 */
public class MessageInfo implements Serializable {

    private int id;//消息id
    private String content;//内容
    private String createDate;//时间
    /**
     * The string is kept as received. Code that splits it at the comma must handle null and
     * entries without a comma.
     */
    private String data;//跳转数据
    /**
     * The flags are not transient, so they travel with the object when it is serialised.
     */
    private boolean selected;//是否选中
    private boolean show;//是否显示选择框

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The setter name does not follow the selected/isSelected pair, so tools that pair isSelected
     * with setSelected won't match it and callers call it by this name.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }
}
