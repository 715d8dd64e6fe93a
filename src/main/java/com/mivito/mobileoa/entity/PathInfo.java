/*
 * Holds one row of the path overview as plain fields on top of LetterInfo. The time of the last
 * fix is text that holds milliseconds, so it has to be parsed as a long before it is used as a
 * time. The last place reuses CheckInfo.Coordonate.
 */
package com.mivito.mobileoa.entity;

/**
 * A salesperson's latest track state in the path overview: who (avatar and sort key from
 * {@link LetterInfo}), the department, the last place and its time (epoch ms as text, null when
 * never located) and the distance walked in metres. {@code isNormal} is client-only.
 */
public class PathInfo extends LetterInfo {

    private int saleId;//人员id
    private String userName;//姓名
    private String org;//部门
    /**
     * A double in metres; any conversion to kilometres for display is left to the caller.
     */
    private double distance;//距离（米）
    private String createDate;//最后定位时间（毫秒）
    private CheckInfo.Coordonate coordinate;//最后位置
    /**
     * The getter is isNormal() and the setter is setIsNormal(), so bean or JSON tools that pair
     * get/set names may not treat them as one property.
     */
    private boolean isNormal;//是否正常

    public int getSaleId() {
        return saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public CheckInfo.Coordonate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(CheckInfo.Coordonate coordinate) {
        this.coordinate = coordinate;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setIsNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }
}
