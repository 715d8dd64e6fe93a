/*
 * Declares setup and a check-in that carries the current track time as a long, together with a
 * location and address.
 */
package com.mivito.mobileoa.presenter;

public interface TrackPresenter extends BasePresenter {
    void init();
    void checkIn(long curTrackTime, double lat, double lng, String address);

}
