package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * Visit count of one salesperson in the visit-management statistics.
 */
public class VisitStatInfo implements Serializable {

    private int category;//类别
    private String num;//显示的数量文字
    private int sum;//数量
    private UserInfo sale;//销售人员

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public UserInfo getSale() {
        return sale;
    }

    public void setSale(UserInfo sale) {
        this.sale = sale;
    }
}
