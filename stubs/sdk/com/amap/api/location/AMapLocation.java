// Stand-in for the AMap location SDK (not served by any registry): one location result.
package com.amap.api.location;

public class AMapLocation {
    private final String city;
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(String city, int errorCode, String errorInfo) {
        this.city = city;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
