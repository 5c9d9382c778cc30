/*
 * Appends lines of text to a fixed file path on primary external storage, creating the file first
 * if needed. writeLog adds CRLF, encodes the text as GBK, and returns true only if the write and
 * close succeeded; all exceptions are swallowed.
 */
package com.soltetia.cartoon.common.utils;

import java.io.File;
import java.io.FileOutputStream;

public class LogFileWriter {

    /**
     * Returns true in every case, because a creation failure is only printed.
     */
    public static boolean createLogFile() {
        File file = new File("/storage/emulated/0/xflog.txt");
        try {
            if(!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static boolean writeLog(String info) {
        boolean result = false;
        String content;
        content = info + "\r\n";
        createLogFile();
        File f = new File("/storage/emulated/0/xflog.txt");
        FileOutputStream outputStream = null;
        try {
            // The true flag opens the file in append mode, so each call adds to the end instead of
            // overwriting.
            outputStream = new FileOutputStream(f, Boolean.valueOf(true).booleanValue());
            outputStream.write(content.getBytes("GBK"));
            outputStream.close();
            result = true;
        } catch (Exception e) {
            try {
                outputStream.close();
            } catch (Exception e1) {
                ;
            }
        } finally {
            try {
                outputStream.close();
            } catch (Exception e2) {
                ;
            }
        }
        return result;
    }
}
