/*
 * Plain data holder for one area row. The public fields and bean accessors let a JSON mapper such
 * as fastjson fill it, and Serializable lets it go into a Bundle or Intent extra. BottomDialog
 * reads only id and name.
 */
package com.mivito.mobileoa.view.area;

import java.io.Serializable;

/**
 * One area row from {@code api/v1/area?pid=}: a province, city or county under parent {@code pid}.
 */
public class Area implements Serializable {

    public int id;//地区id
    public int pid;//上级id
    public String name;//名称
    public int depth;//层级
    public String areacode;//区号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }
}
