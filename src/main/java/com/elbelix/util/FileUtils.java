/*
 * Resolves a directory for saved files, trying a lock_log folder on mounted external storage
 * first, then the application's external files root, then its data directory, and returns it with
 * a trailing separator. Separator helpers normalise these paths, getFilesDir retries a lookup that
 * may return null, and moveFile builds on copyFile, deleting the source only after a copy that
 * reports success.
 */
package com.elbelix.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elbelix.security.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** * 存储路径 * @return */
    public static String getFileSavePath() {
        String root = null;
        // mkdirs' result is ignored and existence is checked instead, so a folder that already
        // exists also counts as usable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().getPath() + "/vlocker/lock_log/";
            File rootFile = new File(root);
            rootFile.mkdirs();
            if (!rootFile.exists()) {
                root = null;
                // Below API level 8 this branch is skipped, root stays null and the data directory
                // is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File externalDir = getExternalFilesRootDir();
                    if (externalDir != null) {
                        if (!externalDir.exists())
                            externalDir.mkdirs();
                        root = addSlash(externalDir.getPath());
                    }
                }
            }
        }

        // root is still null when external storage is not mounted or neither external directory is
        // available, so the app data directory is the last resort. Every returned path ends with a
        // separator.
        if (root == null)
            root = addSlash(MyApplication.getInstance().getApplicationInfo().dataDir);
        return root;
    }
    /**
     * Null or empty input yields just the separator; otherwise one is appended only if missing,
     * e.g. "/data/app" becomes "/data/app/" while "/data/app/" is returned unchanged.
     */
    public static String addSlash(String dir) {
        if (TextUtils.isEmpty(dir)) {
            dir = File.separator;
        } else {
            if (dir.charAt(dir.length() - 1) != File.separatorChar) {
                dir += File.separatorChar;
            }
        }
        return dir;
    }
    /**
     * Null, empty and one-character input such as "/" are returned as they are, so a root path
     * never becomes empty. Only one trailing separator is removed: "a//" becomes "a/".
     */
    public static String removeSlash(String dir) {
        if (!TextUtils.isEmpty(dir) && dir.length() != 1) {
            if (dir.charAt(dir.length() - 1) == File.separatorChar) {
                dir = dir.substring(0, dir.length() - 1);
            }
        }
        return dir;
    }
    private static File getExternalFilesRootDir() {
        return MyApplication.getInstance().getExternalFilesRootDir();
    }

    /** * 获取{@link Context#getFilesDir()} * @param context * @return */
    public static File getFilesDir(Context context) {
        // A null context falls back to the application instance.
        if (context == null) {
            context = MyApplication.getInstance();
        }
        if (context != null) {
            File filesDir = null;
            // Up to three lookups are made, sleeping 166 ms after each null result, so the call
            // can block about half a second before returning null; an interrupt during the sleep
            // is swallowed and the next attempt goes ahead.
            for (int i = 0; i < 3; i++) {
                filesDir = context.getFilesDir();
                if (filesDir != null)
                    break;
                else {
                    try {
                        Thread.sleep(166);
                    } catch (InterruptedException e) {
                    }
                }
            }
            return filesDir;
        }
        return null;
    }
    /** * 移动文件 * *
     * @param srcFile 源文件 *
     * @param destFile 目标文件 *
     * @return true：移动成功；false：移动失败。 */
    public static boolean moveFile(File srcFile, File destFile) {
        boolean isSuccess = false;
        // The returned value reflects only the copy; the result of deleting the source is not
        // consulted.
        if (copyFile(srcFile, destFile)) {
            srcFile.delete();
            isSuccess = true;
        }
        return isSuccess;
    }
    /** * 拷贝文件 * *
     * @param srcFile 源文件 *
     * @param destFile 目标文件 *
     * @return true：拷贝成功；false：拷贝失败。 */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean isSuccess = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Opening the output stream creates or truncates destFile. If either open fails, the
        // exception is swallowed, the copy block is skipped and false is returned, while any
        // stream that did open is still closed in finally.
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);

        } catch (FileNotFoundException e) {
        }
        try {
            if (fis != null && fos != null) {
                bis = new BufferedInputStream(fis);
                bos = new BufferedOutputStream(fos);
                // The flag is set before the loop and cleared only when reading, writing or
                // flushing throws, so the check before flush always passes.
                isSuccess = true;
                byte[] buf = new byte[4096];
                int len;
                try {
                    while (true) {
                        if (-1 == (len = bis.read(buf))) {
                            break;
                        }
                        bos.write(buf, 0, len);
                    }
                    if (isSuccess)
                        bos.flush();
                } catch (IOException e) {
                    isSuccess = false;
                }
            }
        } finally {
            // Buffered wrappers are closed before the raw streams, and closing bos writes out any
            // remaining buffered bytes; errors here are only printed and do not change the result.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
}
