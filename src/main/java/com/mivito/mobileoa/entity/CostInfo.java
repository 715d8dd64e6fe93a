/*
 * Models one expense claim: name, description, purpose, amount, remark, status and category codes,
 * applicant, department, the hospital, doctor and product concerned, and its approval steps. All
 * of it is plain state with getters and setters. The amount and the date stay strings, so any
 * arithmetic or sorting needs parsing by the caller.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An expense claim with its approval status (0 pending, -1 rejected, 90 in approval,
 * 99 approved) and approval steps.
 */
public class CostInfo implements Serializable {

    private int id;//费用id
    private String name;//名称
    private String description;//描述
    private String goal;//目的
    /**
     * The amount is text as received. Summing or comparing claims needs parsing, and text that is
     * not a number must be handled there.
     */
    private String cost;//金额
    private String remark;//备注
    /**
     * Any int is stored. Only the codes listed on the class have a stated meaning, and 0 is also
     * the value of a status that was never set.
     */
    private int status;//状态
    private int category;//类别
    private String createDate;//创建时间
    private PersonInfo belongTo;//申请人
    private OrgInfo.Org organization;//部门
    /**
     * The hospital, the doctor and the doctor's own hospital are separate references. Nothing here
     * keeps them consistent with each other.
     */
    private HospitalInfo hospital;//医院
    private DoctorInfo doctor;//医生
    private ProductionInfo production;//产品
    /**
     * Despite the name, this holds ProcessInfo approval steps, not CostInfo objects. BusinessInfo
     * keeps the same kind of list under auditInfos.
     */
    private List<ProcessInfo> costInfos;//审批流程

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public HospitalInfo getHospital() {
        return hospital;
    }

    public void setHospital(HospitalInfo hospital) {
        this.hospital = hospital;
    }

    public DoctorInfo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorInfo doctor) {
        this.doctor = doctor;
    }

    public ProductionInfo getProduction() {
        return production;
    }

    public void setProduction(ProductionInfo production) {
        this.production = production;
    }

    public List<ProcessInfo> getCostInfos() {
        return costInfos;
    }

    public void setCostInfos(List<ProcessInfo> costInfos) {
        this.costInfos = costInfos;
    }
}
