/*
 * Declares initialisation and a check-in that takes a timestamp, coordinates and an address.
 */
package com.mivito.mobileoa.interactor;

public interface TrackInteractor extends BaseInteractor {
    void init();
    void checkIn(long time, double lon, double lat, String address);

}
