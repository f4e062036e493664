package cn.evmerix.data.http;

public class ErrorCodes {

    public static final int errorCodeUnknown = -4;
    public static final int errorCodeSessionExpired = -10080;
    public static final int errorCodeForbidden = -10090;
}
