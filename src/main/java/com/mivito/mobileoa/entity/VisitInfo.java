/*
 * Holds one visit as plain fields with no logic. The planned day and slot are text, while the
 * actual arrival and departure times are epoch milliseconds with their own coordinates. The people
 * involved are split into a single assistant, an owner and a list of related people. Every field
 * stays null, or 0 for the numbers, until it is set.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A customer visit: the planned doctor, hospital and product, its status, the arrival and
 * leaving places and times, and the people involved.
 */
public class VisitInfo implements Serializable {

    private int id;//拜访id
    /**
     * Both the status and category codes are bare ints that are passed through unchecked.
     */
    private int status;//状态
    private int category;//类别
    private String content;//内容
    private String summary;//拜访总结
    private String message;//反馈信息
    /**
     * These planned times are text, unlike the arrival and departure times below, which are
     * milliseconds.
     */
    private String visitDate;//拜访日期
    private String beginTime;//开始时间
    private String endTime;//结束时间
    /**
     * A value of 0 (the default) means no time was set, such as a visit that has not yet been
     * arrived at or left.
     */
    private long arriveDate;//到达时间（毫秒）
    private long leaveDate;//离开时间（毫秒）
    /**
     * Each stays null until its matching time is recorded, and the two are set independently.
     */
    private CheckInfo.Coordonate arrive;//到达地点
    private CheckInfo.Coordonate leave;//离开地点
    /**
     * A single person, separate from the list of related people below; nothing here keeps the two
     * consistent.
     */
    private PersonInfo assist;//协访人
    private PersonInfo belongTo;//所属人
    private DoctorInfo doctor;//医生
    private HospitalInfo hospital;//医院
    private ProductionInfo production;//产品
    /**
     * Can be null rather than empty when no people were given.
     */
    private List<PersonInfo> personInfos;//相关人员

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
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

    public long getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }

    public long getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(long leaveDate) {
        this.leaveDate = leaveDate;
    }

    public CheckInfo.Coordonate getArrive() {
        return arrive;
    }

    public void setArrive(CheckInfo.Coordonate arrive) {
        this.arrive = arrive;
    }

    public CheckInfo.Coordonate getLeave() {
        return leave;
    }

    public void setLeave(CheckInfo.Coordonate leave) {
        this.leave = leave;
    }

    public PersonInfo getAssist() {
        return assist;
    }

    public void setAssist(PersonInfo assist) {
        this.assist = assist;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }

    public DoctorInfo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorInfo doctor) {
        this.doctor = doctor;
    }

    public HospitalInfo getHospital() {
        return hospital;
    }

    public void setHospital(HospitalInfo hospital) {
        this.hospital = hospital;
    }

    public ProductionInfo getProduction() {
        return production;
    }

    public void setProduction(ProductionInfo production) {
        this.production = production;
    }

    public List<PersonInfo> getPersonInfos() {
        return personInfos;
    }

    public void setPersonInfos(List<PersonInfo> personInfos) {
        this.personInfos = personInfos;
    }
}
