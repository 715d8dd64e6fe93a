/*
 * Serializable record of one visit along a route: the doctor as a UserInfo, the arrival and
 * departure places as CheckInfo.Coordonate with a long timestamp for each, and the visit date. The
 * getters and setters only store and return values. Nothing checks that leaveDate comes after
 * arriveDate, or that a place and its date are set together.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

public class PathVisitInfo implements Serializable {
    private UserInfo doctorVo;//医生信息
    private CheckInfo.Coordonate arrive;//到达地点
    private long arriveDate;
    private CheckInfo.Coordonate leave;//离开地点
    private long leaveDate;
    private long visitDate;//拜访日期

    public long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(long visitDate) {
        this.visitDate = visitDate;
    }

    public CheckInfo.Coordonate getArrive() {
        return arrive;
    }

    public void setArrive(CheckInfo.Coordonate arrive) {
        this.arrive = arrive;
    }

    public long getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }

    public CheckInfo.Coordonate getLeave() {
        return leave;
    }

    public void setLeave(CheckInfo.Coordonate leave) {
        this.leave = leave;
    }

    public long getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(long leaveDate) {
        this.leaveDate = leaveDate;
    }

    public UserInfo getDoctorVo() {
        return doctorVo;
    }

    public void setDoctorVo(UserInfo doctorVo) {
        this.doctorVo = doctorVo;
    }
}
