/*
 * Serializable city entry of the area picker, holding a numeric id and a display name.
 */
package com.mivito.mobileoa.view.area;

import java.io.Serializable;

/**
 * A city of the area picker.
 */
public class City implements Serializable {

    public int id;//地区id
    public String name;//名称
}
