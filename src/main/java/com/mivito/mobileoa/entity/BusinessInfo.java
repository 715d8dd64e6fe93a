/*
 * Carries one business trip request between the server and the screens: the route and dates, the
 * reason, the travel mode, status and category codes, the applicant and department, and the list
 * of approval steps. It holds and returns values only. Codes and date strings are stored as given,
 * with no checks or conversion.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A business trip request (travel mode 0 car, 1 train, 2 plane) with its approval status
 * (same codes as CostInfo) and approval steps.
 */
public class BusinessInfo implements Serializable {

    /**
     * An int id is 0 when it was never set, so 0 cannot be told apart from a real id that happens
     * to be 0.
     */
    private int id;//出差id
    private String start;//出发地
    private String dest;//目的地
    /**
     * The dates are unparsed strings. Nothing here checks their format or that the end comes after
     * the start.
     */
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String content;//事由
    /**
     * Any int is accepted. Codes outside the listed three reach display code unchanged.
     */
    private int travelMode;//出行方式
    private int status;//状态
    /**
     * What category means is not shown here. It is stored and returned unchanged.
     */
    private int category;//类别
    private String createDate;//创建时间
    private PersonInfo belongTo;//申请人
    private OrgInfo.Org organization;//部门
    /**
     * Each entry is one approval step. The list is the object passed in or received, not a copy,
     * so changes through either reference are visible to both.
     */
    private List<ProcessInfo> auditInfos;//审批流程

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(int travelMode) {
        this.travelMode = travelMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }

    public OrgInfo.Org getOrganization() {
        return organization;
    }

    public void setOrganization(OrgInfo.Org organization) {
        this.organization = organization;
    }

    public List<ProcessInfo> getAuditInfos() {
        return auditInfos;
    }

    public void setAuditInfos(List<ProcessInfo> auditInfos) {
        this.auditInfos = auditInfos;
    }
}
