// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): answers to track queries.
package com.baidu.trace;

/**
 * Told the answers to track queries.
 */
public interface OnTrackListener {
    /** A request failed, with the reason. */
    void onRequestFailedCallback(String message);

    /** The answer to a history track query, as JSON. */
    void onQueryHistoryTrackCallback(String message);
}
