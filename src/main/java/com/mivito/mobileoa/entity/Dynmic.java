/*
 * Serializable record of one visit dynamic: the owning doctor as a PersonInfo, a text summary and
 * a visit date held as a long. The getters and setters only store and return these values.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

public class Dynmic implements Serializable{

    private PersonInfo belongTo;//所属医生
    private String summary;//摘要
    /**
     * Kept as a raw long. It stays zero until setVisitDate is called.
     */
    private long visitDate;//拜访日期

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(long visitDate) {
        this.visitDate = visitDate;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }
}
