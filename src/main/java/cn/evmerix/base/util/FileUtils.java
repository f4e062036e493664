/*
 * Copies an input stream into a file in 8 KB chunks.
 */
package cn.evmerix.base.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件写入
 */
public class FileUtils {

    //把输入流写入 path, 写完关闭两端
    public static void writeToFile(InputStream in, String path) throws IOException {
        // Both resources are closed even when a read or write throws, and the IOException then
        // propagates; an existing file at path is truncated.
        try (InputStream is = in; OutputStream os = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                // Only count bytes are written, because the last read may fill the buffer only
                // partly.
                os.write(buffer, 0, count);
            }
        }
    }
}
