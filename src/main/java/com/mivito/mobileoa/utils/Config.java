/*
 * Holds a license ID and license file name as mutable public statics.
 */
package com.mivito.mobileoa.utils;

public class Config {
    public static String licenseID = "YOUR_LICENSE_ID"; // 授权id
    public static String licenseFileName = "idl-license.face-android"; // 证书文件名
}
