/*
 * Holds one product as plain fields on top of LetterInfo. The three category levels are
 * independent strings, not linked to one another here. Nothing ties the select flag to the server
 * data; it changes only through setSelect.
 */
package com.mivito.mobileoa.entity;

/**
 * A product (name from {@link LetterInfo}) with its specification, packaging unit,
 * categories and maker; {@code select} is list state only.
 */
public class ProductionInfo extends LetterInfo {

    private int id;//产品id
    private String specification;//规格
    private String packageUnit;//包装单位
    /**
     * The big, middle and small category names are stored separately, and nothing checks that they
     * form a valid path.
     */
    private String bigCatey;//大类
    private String midCatey;//中类
    private String smCatey;//小类
    private String vendor;//生产厂家
    /**
     * Starts false on every new object.
     */
    private boolean select;//是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    public String getBigCatey() {
        return bigCatey;
    }

    public void setBigCatey(String bigCatey) {
        this.bigCatey = bigCatey;
    }

    public String getMidCatey() {
        return midCatey;
    }

    public void setMidCatey(String midCatey) {
        this.midCatey = midCatey;
    }

    public String getSmCatey() {
        return smCatey;
    }

    public void setSmCatey(String smCatey) {
        this.smCatey = smCatey;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
