package cn.rongcloud.schooltree.ui.circlesays.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;

/**
 * The folder on external storage where picked and taken pictures are kept until they are sent, and
 * closing the streams that copy files.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/schooltree/images";

    /** Deletes one file; a bare name is taken as a file in SDPATH. */
    public static void delFile(String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(SDPATH, fileName);
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Deletes the files in SDPATH. */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Closes a stream, if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
