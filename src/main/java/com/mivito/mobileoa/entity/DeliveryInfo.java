/*
 * Holds the name of one distributor.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A distributor (配送商) that serves a hospital's province and city.
 */
public class DeliveryInfo implements Serializable {

    private String vendor;//配送商名称

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
