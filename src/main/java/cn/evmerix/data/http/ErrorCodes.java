/*
 * Defines three negative int constants for unknown, default and network errors.
 */
package cn.evmerix.data.http;

public class ErrorCodes {

    public static final int errorCodeUnknown = -4;
    public static final int errorCodeDefault = -10080;
    public static final int errorCodeNetwork = -10090;
}
