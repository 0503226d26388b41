/*
 * Deletes a directory tree depth first, children before their parent, and can recreate the emptied
 * directory with any missing parents. A failed delete is not reported.
 */
package com.nd.hf.sdk.utils;

import java.io.File;

public class DirUtils {
    /**
     * 清空并重建目录
     */
    public static void prepareDir(String dirPath) {
        deleteDir(dirPath);
        new File(dirPath).mkdirs();
    }

    /**
     * 删除目录及其内容
     */
    public static void deleteDir(String dirPath) {
        delete(new File(dirPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
