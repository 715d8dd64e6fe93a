/*
 * Serializable province record of the area picker: numeric id, display name, depth level and area
 * code string, read by whoever builds the picker's lists.
 */
package com.mivito.mobileoa.view.area;

import java.io.Serializable;

/**
 * A province of the area picker. {@code depth} 1 marks a real province; an empty
 * {@code areacode} marks the "clear" pseudo-entry.
 */
public class Province implements Serializable {

    public int id;//地区id
    public String name;//名称
    public int depth;//层级
    public String areacode;//区号
}
