/*
 * Stores one home-screen menu entry: its name, icon resource id, whether it shows on the home
 * screen, and an edit-mode delete mark.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * One home-screen menu entry: its name (also the routing key), icon resource, whether it is
 * on the home screen, and the client-only delete mark of the edit mode. Kept in prefs as JSON.
 */
public class Meun implements Serializable {

    private String name;//菜单名称
    private int image;//图标资源id
    private boolean show;//是否显示在首页
    private boolean delete;//是否处于删除状态

    /**
     * Declaring the three-argument constructor removes Java's implicit no-argument one, so this
     * empty constructor keeps a no-argument way to create the object.
     */
    public Meun() {
    }

    /**
     * The delete mark is not set here, so new entries start as false.
     */
    public Meun(String name, int image, boolean show) {
        this.name = name;
        this.image = image;
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isDelete() {
        return delete;
    }

    /**
     * The setter name does not match isDelete's plain setDelete form, so callers call it by this
     * name.
     */
    public void setIsDelete(boolean delete) {
        this.delete = delete;
    }
}
