package cn.evmerix.dingding.edu;

import android.os.Environment;

import java.io.File;

/**
 * App 运行时的文件存储位置
 */
public class EduStoragePaths {
    /**
     * 图片存储目录。
     * <p>
     * 规则：外部存储(SD卡)根目录 + 文件分隔符 + 文件夹名称。
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "示例书院" + File.separator + "image";

    /**
     * 视频存储目录。
     * <p>
     * 规则：外部存储(SD卡)根目录 + 文件分隔符 + 文件夹名称。
     */
    public static final String VIDEO_DIR = Environment.getExternalStorageDirectory() + File.separator + "示例书院" + File.separator + "video";

    /**
     * 下载目录（相册预览中下载的图片）。
     * <p>
     * 规则：外部存储(SD卡)根目录 + 文件分隔符 + 文件夹名称。
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + "示例书院" + File.separator + "download";
}
