/*
 * Holds one task as plain mutable fields, with no logic or checks of its own. It implements
 * Serializable and points to three PersonInfo objects, so every PersonInfo it references must be
 * serializable too. Status and priority are bare ints, and the four dates are free text whose
 * format is never parsed or checked here.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A task handed from one person to another, with its schedule, status and feedback.
 */
public class MissionInfo implements Serializable {

    private int id;//任务id
    private String title;//标题
    private String content;//内容
    /**
     * No range or set of codes is enforced here; any int is accepted and returned unchanged.
     */
    private int status;//状态
    private int priority;//优先级
    /**
     * The dates are kept as given, so comparing or sorting them requires parsing them first.
     */
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String planCompleteDate;//计划完成时间
    private String createDate;//创建时间
    private String feedback;//反馈
    /**
     * The publisher, receiver and executor are separate references; they may point to the same
     * person and stay null until they are set.
     */
    private PersonInfo belongTo;//发布人
    private PersonInfo to;//接收人
    private PersonInfo personInfo;//执行人

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlanCompleteDate() {
        return planCompleteDate;
    }

    public void setPlanCompleteDate(String planCompleteDate) {
        this.planCompleteDate = planCompleteDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }

    public PersonInfo getTo() {
        return to;
    }

    public void setTo(PersonInfo to) {
        this.to = to;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}
