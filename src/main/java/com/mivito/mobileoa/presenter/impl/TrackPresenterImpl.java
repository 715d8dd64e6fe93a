/*
 * Forwards tracking setup and check-ins to a TrackInteractorImpl built around the caller's
 * listener. The presenter adds no logic and returns nothing, so results go to that listener.
 */
package com.mivito.mobileoa.presenter.impl;

import android.content.Context;

import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.interactor.TrackInteractor;
import com.mivito.mobileoa.interactor.impl.TrackInteractorImpl;
import com.mivito.mobileoa.listener.TrackLoadedListener;
import com.mivito.mobileoa.presenter.TrackPresenter;

public class TrackPresenterImpl extends BasePresenterImp implements TrackPresenter {
    private Context mContext = null;
    private TrackInteractor trackInteractor = null;

    public TrackPresenterImpl(Context mContext, TrackLoadedListener<PathRecordInfo> trackLoadedListener) {
        this.mContext = mContext;
        // Empty anonymous subclass; it behaves as TrackInteractorImpl.
        this.trackInteractor = new TrackInteractorImpl(trackLoadedListener) {
        };
    }

    @Override
    public void init() {
        // Initialisation is delegated entirely; whether checkIn relies on it having run is decided
        // by the interactor.
        trackInteractor.init();
    }

    @Override
    public void checkIn(long ownerId, double longitude, double latitude, String worker) {
        trackInteractor.checkIn(ownerId, longitude, latitude, worker);
    }

    @Override
    public void detachView() {
        trackInteractor.detachView();
    }
}
