/*
 * Sends log messages to Android logcat and, separately, appends them to a text file on external
 * storage, each gated by its own static flag. Every level has a plain form that uses the shared
 * class tag and a form that adds a caller tag after it. The file copy holds only the message text,
 * so the level and tags are not kept there.
 */
package com.fenberio.insta99.util.managers;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class LogManager {
    private static LogManager instance = null;
    /**
     * Both flags default to false, so no output happens until they are switched on. They are
     * checked independently, so a message can go to logcat, the file, both or neither.
     */
    private static boolean loggingEnabled;
    private static boolean fileLoggingEnabled;
    private static String tag;

    public static void v(String message) {

        if(loggingEnabled) {
            Log.v(tag,message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void v(@Nullable String tag, String message) {

        if(loggingEnabled) {
            // Joins the shared tag and the caller's tag with a space: shared "App" plus "Net"
            // gives "App Net", and a null caller tag leaves just "App".
            Log.v(LogManager.tag+(tag == null ? "" : " "+tag),message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void d(String message) {

        if(loggingEnabled) {
            Log.d(tag,message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void d(@Nullable String tag, String message) {

        if(loggingEnabled) {
            Log.d(LogManager.tag+(tag == null ? "" : " "+tag),message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void i(String message) {

        if(loggingEnabled) {
            Log.i(tag,message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void i(@Nullable String tag, String message) {

        if(loggingEnabled) {
            Log.i(LogManager.tag+(tag == null ? "" : " "+tag),message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void w(String message) {

        if(loggingEnabled) {
            Log.w(tag,message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }

    }

    public static void w(@Nullable String tag, String message) {

        if(loggingEnabled) {
            Log.w(LogManager.tag+(tag == null ? "" : " "+tag),message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void e(String message) {

        if(loggingEnabled) {
            Log.e(tag,message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }

    public static void e(@Nullable String tag, String message) {

        if(loggingEnabled) {
            Log.e(LogManager.tag+(tag == null ? "" : " "+tag),message);
        }
        if(fileLoggingEnabled) {
            saveToFile(message);
        }
    }


    public static String getDetails_Unused(Thread thread) {
        String callerClassName = thread.getStackTrace()[2].getClassName();
        return callerClassName.substring(callerClassName.lastIndexOf(".")+1)+ "."+thread.getStackTrace()[2].getMethodName()+"():"+thread.getStackTrace()[2].getLineNumber()+" :: ";
    }

    public static void saveToFile(String body) {
        try {
            // The file is reopened in append mode on every call, so entries build up across runs
            // and each message pays for its own open and close.
            File textFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/pokktlogs.txt");
            if(!textFile.exists()) {
                textFile.createNewFile();
            }
            BufferedWriter buf = new BufferedWriter(new FileWriter(textFile,true));
            try {
                buf.write(body);
                // The second newline leaves a blank line between entries in the file.
                buf.newLine();
                buf.newLine();
                buf.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws,
                // before the outer catch swallows the failure.
                buf.close();
            }
        } catch (Exception e) {
            // Ignored intentionally.
        }
    }
}
