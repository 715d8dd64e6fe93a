/*
 * Package-private callback that receives bytes read so far, the total length and a completion
 * flag.
 */
package com.mivito.mobileoa.customview.progress;

/**
 * 进度监听器
 */
interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
