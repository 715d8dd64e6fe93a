// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): answers to starting a trace.
package com.baidu.trace;

/**
 * Told the outcome of starting a trace, and of messages the service pushes afterwards.
 */
public interface OnStartTraceListener {
    /** The trace start answer: a status code (0 is success) and its message. */
    void onTraceCallback(int status, String message);

    /** A message pushed by the service: its type and content. */
    void onTracePushCallback(byte messageType, String message);
}
