package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * Reply data of leaving a visit: the server's feedback message.
 */
public class VisitInfo2 implements Serializable {

    private String message;//提示信息

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
