/*
 * Records one attendance check-in: the time string, a named place with coordinates, and the person
 * who checked in. Coordonate is nested so the place can travel with the record, and it is
 * Serializable because CheckInfo is.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * One attendance check-in: when, where, and who.
 */
public class CheckInfo implements Serializable {

    /**
     * This is a string from the data source. Nothing here parses or formats it.
     */
    private String createDate;//打卡时间
    private Coordonate coordinate;//打卡地点
    private PersonInfo belongTo;//打卡人

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Coordonate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordonate coordinate) {
        this.coordinate = coordinate;
    }

    public PersonInfo getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(PersonInfo belongTo) {
        this.belongTo = belongTo;
    }

    /**
     * A named place with its latitude and longitude.
     */
    public static class Coordonate implements Serializable {

        private String name;//地点名称
        /**
         * Unset double fields default to 0.0, so a missing position reads as the point 0, 0 rather
         * than as null.
         */
        private double latitude;//纬度
        private double longitude;//经度

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
