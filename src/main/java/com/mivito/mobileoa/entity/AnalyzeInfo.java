/*
 * Holds the data behind one analysis chart: the x-axis labels, the purchase, sale, stock and count
 * series, and the rate and period values of the growth reports. Every value, numbers included, is
 * kept as the string it arrived as, and nothing here parses, checks or defaults it.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Chart data of the analysis reports: x-axis labels, series values (numbers sent as strings)
 * and the rates of the growth reports.
 */
public class AnalyzeInfo implements Serializable {

    /**
     * Nothing here ties the length of a series list to this one, so code that pairs labels with
     * values by index must allow for lists of different lengths or null lists.
     */
    private List<String> x;//横轴标签
    private List<String> num;//数量
    private List<String> purchase;//进货
    private List<String> sale;//销售
    private List<String> stock;//库存
    /**
     * The rates are raw strings. Code that draws or compares them must parse them and handle text
     * that is not a number.
     */
    private String rate;//比率
    private String year;//年度
    private String month;//月度
    private String yearRate;//同比
    private String monthRate;//环比

    public List<String> getX() {
        return x;
    }

    public void setX(List<String> x) {
        this.x = x;
    }

    public List<String> getNum() {
        return num;
    }

    public void setNum(List<String> num) {
        this.num = num;
    }

    public List<String> getPurchase() {
        return purchase;
    }

    public void setPurchase(List<String> purchase) {
        this.purchase = purchase;
    }

    public List<String> getSale() {
        return sale;
    }

    public void setSale(List<String> sale) {
        this.sale = sale;
    }

    public List<String> getStock() {
        return stock;
    }

    public void setStock(List<String> stock) {
        this.stock = stock;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYearRate() {
        return yearRate;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }

    public String getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }
}
