/*
 * Declares initialisation and a check-in that carries a long time with coordinates and an address.
 */
package com.mivito.mobileoa.view;

public interface TrackView {
    void init();

    void checkIn(long time, double longitude, double latitude, String address);
}
