/*
 * Wraps replies whose data field is itself a list of T, unlike Result, where data is one object.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply wrapper of the newer endpoints (the area list): a message and a list of objects.
 */
public class ResultForNew<T> implements Serializable {

    private String msg;//提示信息
    private List<T> data;//数据

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
