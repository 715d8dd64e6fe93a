/*
 * Holds one sales record and links it to a doctor, a hospital and a product. The count is a
 * primitive int, while the price is a boxed Double, so only the price can be missing. The dates
 * and times are text.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A sales record (category 0/1/2 = the three sale tabs) of one product at a hospital.
 */
public class SaleInfo implements Serializable {

    private int id;//销售id
    /**
     * The value is passed through unchecked; only the codes named in the class comment have a
     * meaning here.
     */
    private int category;//类别
    private int count;//数量
    /**
     * Boxed so that a missing price stays null; unboxing it into a double throws a
     * NullPointerException when it is null.
     */
    private Double price;//单价
    /**
     * Stored as a plain name, not as a linked object.
     */
    private String pss;//配送商
    /**
     * The upload date and the begin and end times are kept as given, with no format parsing.
     */
    private String uploadDate;//上报日期
    private String beginTime;//开始时间
    private String endTime;//结束时间
    private DoctorInfo doctor;//医生
    private HospitalInfo hospital;//医院
    private ProductionInfo production;//产品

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPss() {
        return pss;
    }

    public void setPss(String pss) {
        this.pss = pss;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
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
}
