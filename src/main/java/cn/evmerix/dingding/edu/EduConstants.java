package cn.evmerix.dingding.edu;

/**
 * 全局常量(常用常量)
 */
public class EduConstants {
    // 常用数值型常量
    public static final int NONE = 0;
}
