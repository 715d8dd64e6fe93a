// Stand-in for the Baidu face capture SDK (com.baidu.idl.face.platform): the outcome of a capture.
package com.baidu.idl.face.platform;

/**
 * How a face capture ended.
 */
public enum FaceStatusEnum {
    /** A face was captured. */
    OK,
    /** No face was captured in time. */
    Error_DetectTimeout,
    /** The SDK licence is not in force, so no capture was made. */
    Error_LicenseInvalid
}
