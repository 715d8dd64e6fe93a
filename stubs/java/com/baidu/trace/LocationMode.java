// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): how positions are located.
package com.baidu.trace;

/**
 * Location source for gathering positions.
 */
public enum LocationMode {
    /** Satellite and network positioning together. */
    High_Accuracy
}
