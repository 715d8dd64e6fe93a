/*
 * Represents one comment on a report, with the sender's id, name and avatar, the name of the
 * person replied to, the text, a millisecond timestamp and the report it belongs to.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A comment on a report: sender, optional reply target, text, time (ms) and the report it
 * belongs to.
 */
public class CommentInfo implements Serializable {

    private int sid;//评论人id
    private String sname;//评论人姓名
    /**
     * Holds only a name, with no id, so reply targets are matched by name alone.
     */
    private String tname;//被回复人姓名
    private String avatar;//评论人头像
    private String content;//内容
    /**
     * Unlike the string createDate of the other entities, this is a numeric millisecond value that
     * callers must format themselves.
     */
    private long createDate;//评论时间（毫秒）
    /**
     * DailyInfo keeps a list of comments, so report and comments can point at each other. Code
     * that walks or serialises both sides must allow for the cycle.
     */
    private DailyInfo report;//所属日报

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public DailyInfo getReport() {
        return report;
    }

    public void setReport(DailyInfo report) {
        this.report = report;
    }
}
