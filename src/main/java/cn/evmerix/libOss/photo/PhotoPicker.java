/*
 * Opens the system content chooser for images and turns its result into local file paths.
 * initialize must run first, because it creates the cache folder that content images are copied
 * into. open stores the allowed count in static state that getPhotoPaths reads later, so a second
 * open before the result is read replaces the limit.
 */
package cn.evmerix.libOss.photo;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图：打开系统的图片选择器，把选中的图片变成本地文件路径
 */
public class PhotoPicker {

    public enum Type {
        SINGLE_IMG, MULTI_IMG
    }

    /** 从 content:// 读出的图片复制到这里 */
    private static File photoDir;
    /** 最近一次 open 允许的张数 */
    private static int maxCount = Integer.MAX_VALUE;

    public static void initialize(Application application) {
        photoDir = new File(application.getCacheDir(), "photo_picker");
        photoDir.mkdirs();
    }

    public static void open(Activity activity, int requestCode, int maxCount, Type type) {
        PhotoPicker.maxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only for MULTI_IMG with more than one image allowed. The
        // chooser treats this extra as a request, which is why getPhotoPaths still enforces the
        // cap.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type == Type.MULTI_IMG && maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择结果的本地路径，最多 open 时给的张数；一张也读不出时为 null
     */
    public static List<String> getPhotoPaths(Activity activity, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multiple picks arrive as ClipData; a single pick may set only the data URI.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // For example, with maxCount 3 and five picks, only the first three images that could
            // be read are kept, since failed copies add no path.
            if (paths.size() >= maxCount) {
                break;
            }
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // The index suffix keeps file names apart when two copies start within the same
            // millisecond.
            File file = new File(photoDir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy has its partial file removed and is skipped without being
                // reported.
                file.delete();
            }
        }
        return paths.isEmpty() ? null : paths;
    }
}
