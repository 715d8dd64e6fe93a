/*
 * Adds an id, a nested street address and a selection flag to the name, avatar and sort letter
 * inherited from LetterInfo. Address is a static nested class that implements Serializable,
 * because Java serialisation of a HospitalInfo fails if a non-transient field's object is not
 * serialisable.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * A hospital (name from {@link LetterInfo}) with its address; {@code selected} is list state
 * only.
 */
public class HospitalInfo extends LetterInfo {

    private int id;//医院id
    private Address address;//地址
    /**
     * The field is not transient, so a selection made in a list is kept when the object is
     * serialised or passed between screens.
     */
    private boolean selected;//是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The hospital's street address and the province and city it lies in.
     */
    public static class Address implements Serializable {

        private String address;//详细地址
        private String provincial;//省
        private String city;//市

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvincial() {
            return provincial;
        }

        public void setProvincial(String provincial) {
            this.provincial = provincial;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
