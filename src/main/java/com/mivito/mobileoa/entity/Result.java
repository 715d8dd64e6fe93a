/*
 * Wraps a server reply that carries a single object, a page of objects, or both, along with a
 * message. Both payload fields share the type T, so a reply mapped into Result<T> has to use the
 * same element type in each.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply wrapper: a message, a single object ({@code data}, after an action) and a
 * page of objects ({@code content}, for list queries; empty when there is no more data).
 */
public class Result<T> implements Serializable {

    private String msg;//提示信息
    private T data;//单个对象
    /**
     * Can be null when the reply holds no list, so callers should check for null as well as for an
     * empty list.
     */
    private List<T> content;//列表数据

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
