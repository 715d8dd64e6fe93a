/*
 * Carries a work report: category, text, time range, author, mentioned people, picture addresses,
 * comments, publish time in milliseconds, place and device. Comments point back to their report
 * through CommentInfo.report, so the two classes form a cycle.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A work report (0 日报, 1 周报, 2 月报, 3 分享) with its author, mentioned people, pictures
 * and comments.
 */
public class DailyInfo implements Serializable {

    private int id;//日报id
    /**
     * Any int is accepted. Codes outside the four listed on the class reach display code
     * unchanged.
     */
    private int category;//类别
    private String content;//内容
    /**
     * The range is kept as two unparsed strings, separate from the numeric publishedDate.
     */
    private String beginTime;//开始时间
    private String endTime;//结束时间
    private PersonInfo belongTo;//发布人
    private List<CommentInfo> comments;//评论
    private List<PersonInfo> personInfos;//提到的人
    /**
     * Each entry is one picture address string. The order is kept as given.
     */
    private List<String> pics;//图片地址
    /**
     * This is a millisecond count like CommentInfo.createDate. It is 0 when never set.
     */
    private long publishedDate;//发布时间（毫秒）
    private String sendingPlace;//发布地点
    private String deviceName;//设备名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }

    public List<PersonInfo> getPersonInfos() {
        return personInfos;
    }

    public void setPersonInfos(List<PersonInfo> personInfos) {
        this.personInfos = personInfos;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public long getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(long publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getSendingPlace() {
        return sendingPlace;
    }

    public void setSendingPlace(String sendingPlace) {
        this.sendingPlace = sendingPlace;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
