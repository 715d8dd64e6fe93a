package com.mivito.mobileoa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.event.common.RxBus;
import com.mivito.mobileoa.utils.StringFormatUtils;

/**
 * The timed path check (轨迹检查), fired by the alarm, the keep-alive job and the main screen's
 * interval: when the signed-in user's plan slot covering now has no check-in yet, it takes one
 * location fix and sends the slot with that position on the RxBus; the main screen reports it
 * through the track presenter and marks the slot done when the server has it. Starts that come
 * while a fix is awaited are ignored.
 */
public class GjCheckService extends Service implements AMapLocationListener {
    private AMapLocationClient mLocationClient = null;
    private PathRecordInfo current = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserInfo user = UserInfo.getUser();
        PathRecordInfo pathRecordInfo = PathRecordInfo.findNow(System.currentTimeMillis());
        if (current == null && user != null && !StringFormatUtils.isEmpty(user.getToken()) && pathRecordInfo != null
                && pathRecordInfo.getBelongId() == user.getId() && StringFormatUtils.isEmpty(pathRecordInfo.getCreateDate())) {
            current = pathRecordInfo;
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(getApplicationContext());
                mLocationClient.setLocationListener(this);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setNeedAddress(true);
                option.setOnceLocation(true);
                mLocationClient.setLocationOption(option);
            }
            mLocationClient.startLocation();
        } else if (current == null) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        PathRecordInfo pathRecordInfo = current;
        current = null;
        if (pathRecordInfo != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            CheckInfo.Coordonate coordinate = new CheckInfo.Coordonate();
            coordinate.setLongitude(aMapLocation.getLongitude());
            coordinate.setLatitude(aMapLocation.getLatitude());
            coordinate.setName(aMapLocation.getAddress());
            pathRecordInfo.setCoordinate(coordinate);
            RxBus.send(pathRecordInfo);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
