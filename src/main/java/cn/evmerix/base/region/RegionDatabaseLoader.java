package cn.evmerix.base.region;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.evmerix.base.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据加载初始化
 */

public class RegionDatabaseLoader {
    /**
     * Copies the bundled city database from raw resources into the app data directory once, and
     * publishes its path in dbPath.
     */
    private static final int BUFFER_SIZE = 400000;
    private static String appDataDir;

    private static final String CITY_DB_FILE_NAME = "city.sqlite";
    public static String dbPath;

    /**
     * Must run before any RegionDatabase opens. The copy runs on a background thread into a
     * temporary file that takes the database's name only once it is whole, so on first launch the
     * file can be missing for a while, and a failed copy is tried again on the next launch.
     */
    public static void init(Context context) {
        appDataDir = context.getDatabasePath(CITY_DB_FILE_NAME).getParent();
        dbPath = appDataDir + "/" + CITY_DB_FILE_NAME;
        File file = new File(dbPath);
        // 数据库不存在，则将raw资源中的数据库文件拷贝到data目录
        if (!file.exists()) {
            InputStream is = context.getResources().openRawResource(R.raw.city);   //欲导入的数据库
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return copyDatabase((InputStream[]) objects);
                }

                protected Void copyDatabase(InputStream... params) {
                    InputStream is = params[0];

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(dbPath + ".tmp");

                        byte[] buffer = new byte[BUFFER_SIZE];
                        int count = 0;
                        // read returns -1 at end of stream; the loop also stops on 0.
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);    //写入city.sqlite数据库
                        }

                        fos.close();
                        is.close();
                        new File(dbPath + ".tmp").renameTo(new File(dbPath));
                    } catch (FileNotFoundException e) {
                        Log.e("Database", "File not found");
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("Database", "IO exception");
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }
            }.execute(new InputStream[]{is});
        }
    }
}
