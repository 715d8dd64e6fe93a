// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): answers to entity requests.
package com.baidu.trace;

/**
 * Told the answers to requests about entities (the tracked devices or people).
 */
public interface OnEntityListener {
    /** A request failed, with the reason. */
    void onRequestFailedCallback(String message);

    /** The answer to adding an entity, as JSON. */
    void onAddEntityCallback(String message);

    /** The answer to listing entities, as JSON. */
    void onQueryEntityListCallback(String message);

    /** A position located for the entity. */
    void onReceiveLocation(TraceLocation location);
}
