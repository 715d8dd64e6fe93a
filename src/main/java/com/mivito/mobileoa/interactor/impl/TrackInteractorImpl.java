/*
 * Keeps the local track plan table in step with the server and reports check-ins. init pulls the
 * plan list through TrackService, at most once per five-minute window tracked in the shared static
 * Constants.time. It writes every row into the xUtils database inside one transaction before
 * notifying the listener. checkIn posts a record id with coordinates and an address name. Both
 * methods subscribe directly, working on the io scheduler and delivering on the Android main
 * thread rather than going through addSubscription. Both skip the request when no user is stored.
 */
package com.mivito.mobileoa.interactor.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.UserInfo;
import com.mivito.mobileoa.interactor.TrackInteractor;
import com.mivito.mobileoa.listener.TrackLoadedListener;
import com.mivito.mobileoa.response.TrackService;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.RetrofitUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackInteractorImpl extends BaseInteractorImp implements TrackInteractor {
    private TrackLoadedListener<PathRecordInfo> loadedListener = null;
    /**
     * Parses the server's planDate strings at minute precision into epoch milliseconds for
     * setPlanDate. A string that does not match this pattern raises ParseException.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private UserInfo userInfo;

    public TrackInteractorImpl(TrackLoadedListener<PathRecordInfo> loadedListener) {
        this.loadedListener = loadedListener;
        userInfo = UserInfo.getUser();
    }

    @Override
    public void init() {
        // Only syncs when more than five minutes have passed since the previous call
        if (new Date().getTime() - Constants.time > 300000L) {
            // Re-read on each sync so that the request uses the current login rather than the user
            // at construction.
            userInfo=UserInfo.getUser();
            // Stamped before the null check below, so a call made with no user still starts a new
            // five-minute window.
            Constants.time = new Date().getTime();
            TrackService trackService = RetrofitUtils.getInstance().create(TrackService.class);
            if (userInfo != null) {
                trackService.init(userInfo.getTelephone(), userInfo.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONArray>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadedListener.onError(e);
                            }

                            @Override
                            public void onNext(JSONArray jsonArray) {
                                try {
                                    // All rows are saved inside one transaction. If parsing or
                                    // saving throws, endTransaction in the finally block runs
                                    // without setTransactionSuccessful, so under SQLite
                                    // transaction rules the rows saved so far are rolled back.
                                    x.getDb(DbUtils.daoConfig).getDatabase().beginTransaction();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        PathRecordInfo pathRecordInfo = new PathRecordInfo();
                                        JSONObject jSONObject = jsonArray.getJSONObject(i);
                                        pathRecordInfo.setId(jSONObject.getLongValue("id"));
                                        // belongId comes from a fresh UserInfo.getUser() for each
                                        // row, which ties every plan row to the current user.
                                        pathRecordInfo.setBelongId(UserInfo.getUser().getId());
                                        pathRecordInfo.setPlanDate(sdf.parse(jSONObject.getString("planDate")).getTime());
                                        pathRecordInfo.setTimes(jSONObject.getIntValue("times"));
                                        x.getDb(DbUtils.daoConfig).saveOrUpdate(pathRecordInfo);
                                    }
                                    x.getDb(DbUtils.daoConfig).getDatabase().setTransactionSuccessful();
                                    // Called only after every row parsed and saved; on a caught
                                    // exception the listener hears onError instead.
                                    loadedListener.initSuccess(jsonArray);
                                } catch (ParseException e) {
                                    // Only ParseException and DbException are caught and reported.
                                    // Any other exception leaves through the finally block, which
                                    // still ends the transaction.
                                    e.printStackTrace();
                                    loadedListener.onError(e);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    loadedListener.onError(e);
                                } finally {
                                    x.getDb(DbUtils.daoConfig).getDatabase().endTransaction();
                                }
                            }
                        });
            }
        } else {
            // A call inside the window also refreshes the stamp. Calls repeated less than five
            // minutes apart therefore keep postponing the next sync.
            Constants.time = new Date().getTime();
        }

    }


    @Override
    public void checkIn(final long id, double longitude, double latitude, String address) {
        userInfo = UserInfo.getUser();
        TrackService trackService = RetrofitUtils.getInstance().create(TrackService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        JSONObject coordinateJsonObject = new JSONObject();
        coordinateJsonObject.put("longitude", longitude);
        coordinateJsonObject.put("latitude", latitude);
        coordinateJsonObject.put("name", address);
        jsonObject.put("coordinate", coordinateJsonObject);
        // With no stored user, nothing is sent and the listener receives no callback at all.
        if (userInfo != null) {
            trackService.checkIn(userInfo.getTelephone(), userInfo.getToken(), jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadedListener.onError(e);
                        }

                        @Override
                        public void onNext(JSONObject s) {
                            loadedListener.checkInSuccess(s, id);
                        }
                    });
        }
    }
}
