/*
 * Serializable step of an approval process: a status code, a message, the organization as an
 * OrgInfo.Org, the audit date, an int named current and the auditing person. The getters and
 * setters only store and return values, with no checks.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

public class ProcessInfo implements Serializable {

    private int status;//状态
    private String message;//信息
    private OrgInfo.Org organization;//部门信息
    /**
     * Held as a String rather than a long, so no parsing or formatting happens here.
     */
    private String auditDate;//审核时间
    private int current;//当前处理人

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrgInfo.Org getOrganization() {
        return organization;
    }

    public void setOrganization(OrgInfo.Org organization) {
        this.organization = organization;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public PersonInfo getAuditSale() {
        return auditSale;
    }

    public void setAuditSale(PersonInfo auditSale) {
        this.auditSale = auditSale;
    }

    /**
     * Declared after its accessors. Like the other object fields, it stays null until setAuditSale
     * is called.
     */
    private PersonInfo auditSale;//审核人
}
