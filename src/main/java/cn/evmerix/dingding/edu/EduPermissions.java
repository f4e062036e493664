/*
 * Holds the app's custom permission name for push messages as a constant string.
 */
package cn.evmerix.dingding.edu;

/**
 * 自定义权限名
 */
public final class EduPermissions {
    // 极光推送消息权限
    public static final class JPushPermission {
        public static final String MESSAGE = "cn.evmerix.dingding.edu.permission.JPUSH_MESSAGE";
    }
}
