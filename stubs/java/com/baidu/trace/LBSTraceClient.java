// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): the track service client. No
// location is gathered or uploaded and the service keeps no tracks.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the track service. It keeps the settings it is given; starting a trace reports that
 * the trace has started, and history queries answer with an empty track, since nothing is ever
 * recorded. Answers arrive on the main thread, after the call returns.
 */
public class LBSTraceClient {

    /** Status of a successful service answer. */
    private static final int STATUS_SUCCESS = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The location mode, the intervals and the protocol type are stored but read by nothing here;
     * the real client uses them for gathering and packing positions.
     */
    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int gatherInterval;
    private int packInterval;
    private int protocolType;

    public LBSTraceClient(Context context) {
        // Nothing is located on this device, so the context is not needed.
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * Sets how often, in seconds, positions would be gathered and sent.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Starts the trace and reports success to the listener (when not null).
     */
    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        if (listener == null) {
            return;
        }
        // Success is reported for any trace, null included, without contacting the service.
        mainHandler.post(() -> listener.onTraceCallback(STATUS_SUCCESS, "success"));
    }

    /**
     * Asks for the track of an entity between two times (seconds since the epoch) and answers
     * the listener with the service's JSON: status 0 and no points.
     */
    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                  String processOption, int startTime, int endTime, int pageSize,
                                  int pageIndex, final OnTrackListener listener) {
        if (listener == null) {
            return;
        }
        final String answer;
        // The service id, the time range and the paging are ignored: every query gets the same
        // empty answer.
        try {
            JSONObject json = new JSONObject();
            json.put("status", STATUS_SUCCESS);
            json.put("message", "success");
            json.put("entity_name", entityName);
            json.put("total", 0);
            json.put("size", 0);
            json.put("distance", 0);
            json.put("points", new JSONArray());
            answer = json.toString();
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onRequestFailedCallback(e.getMessage()));
            return;
        }
        mainHandler.post(() -> listener.onQueryHistoryTrackCallback(answer));
    }
}
