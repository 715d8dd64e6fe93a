// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): the description of one trace.
package com.baidu.trace;

import android.content.Context;

/**
 * Which service, entity (the tracked device or person) and trace type a trace belongs to.
 * Trace types: 0 no upload and no alarms, 1 alarms only, 2 upload and alarms.
 */
public class Trace {

    private final long serviceId;
    private final String entityName;
    private final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }
}
