/*
 * Writes messages to Android Log with a caller-location prefix added automatically. Each public
 * level method funnels into logInternal. If logging is enabled, logInternal gets a tag, a message
 * and a "[ (File.java:line)#Method ] " prefix from buildLogParts, which reads the current stack
 * trace. printChunked then splits the text into pieces of at most 4000 characters, and printLog
 * sends each piece to the matching Log method. configure turns logging on or off and decides
 * whether one fixed tag replaces the per-call or class-derived tag.
 */
package com.daltedex;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * log 打印类
 *
 */

public class Logger {
    private static final String EXECUTE_TAG = "execute";
    public static final String NULL_OBJECT_MESSAGE = "Log with null object";
    public static final int LEVEL_DEFAULT = 4;
    private static final String DEFAULT_TAG = "KLog";
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_WTF = 6;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String NULL_LABEL = "null";

    /**
     * The stack search starts at index 5, which skips the stack-capture frames plus buildLogParts,
     * logInternal and the public level method, so it lands on the caller.
     */
    private static final int STACK_DEPTH = 5;
    private static final String JAVA_SUFFIX = ".java";
    /**
     * Stays true until configure receives a non-empty tag; while true, tags come from the call or
     * the caller's file name.
     */
    private static boolean useClassNameTag = true;
    private static boolean enabled = true;
    //log tag
    private static String customTag;
    private static final String PARAM_LABEL = "Param";


    public static void setEnabled(boolean e) {
        enabled = e;
    }


    public static void logVerbose() {
        // The no-argument variants log the literal "execute" as the message, which marks that the
        // calling method ran.
        logInternal(LEVEL_VERBOSE, null, EXECUTE_TAG);
    }

    public static void logVerbose(Object o) {
        // Wrapping the argument in an array makes a null argument print as "null" rather than
        // NULL_OBJECT_MESSAGE.
        logInternal(LEVEL_VERBOSE, null, new Object[]{o});
    }

    public static void logVerbose(String tag, Object... args) {
        // A null tag falls back to the caller's file name; a null args array logs
        // NULL_OBJECT_MESSAGE.
        logInternal(LEVEL_VERBOSE, tag, args);
    }

    public static void logDebug() {
        logInternal(LEVEL_DEBUG, null, EXECUTE_TAG);
    }

    public static void logDebug(Object o) {
        logInternal(LEVEL_DEBUG, null, new Object[]{o});
    }

    public static void logDebug(String tag, Object... args) {
        logInternal(LEVEL_DEBUG, tag, args);
    }

    public static void logWarn() {
        logInternal(LEVEL_WARN, null, EXECUTE_TAG);
    }

    public static void logWarn(Object o) {
        logInternal(LEVEL_WARN, null, new Object[]{o});
    }

    public static void logWarn(String tag, Object... args) {
        logInternal(LEVEL_WARN, tag, args);
    }

    public static void logError() {
        logInternal(LEVEL_ERROR, null, EXECUTE_TAG);
    }

    public static void logError(Object o) {
        logInternal(LEVEL_ERROR, null, new Object[]{o});
    }

    public static void logError(String tag, Object... args) {
        logInternal(LEVEL_ERROR, tag, args);
    }

    public static void logInfo() {
        logInternal(LEVEL_INFO, null, EXECUTE_TAG);
    }

    public static void logInfo(Object o) {
        logInternal(LEVEL_INFO, null, new Object[]{o});
    }

    public static void logInfo(String tag, Object... args) {
        logInternal(LEVEL_INFO, tag, args);
    }


    private static void logInternal(int level, String tag, Object... objects) {
        if (!enabled) {
            return;
        }

        String[] logParts = buildLogParts(tag, objects);
        String finalTag = logParts[0];
        String message = logParts[1];
        String location = logParts[2];


        // Levels outside 1 to 6 print nothing.
        switch (level) {
            case LEVEL_VERBOSE:
            case LEVEL_DEBUG:
            case LEVEL_INFO:
            case LEVEL_WARN:
            case LEVEL_ERROR:
            case LEVEL_WTF:
                printChunked(level, finalTag, location + message);
                break;

            default:
                break;
        }
    }

    private static void printLog(int logType, String finalTag, String chunkMessage) {
        switch (logType) {
            case LEVEL_VERBOSE:
                Log.v(finalTag, chunkMessage);
                break;
            case LEVEL_INFO:
                Log.i(finalTag, chunkMessage);
                break;
            case LEVEL_DEBUG:
                Log.d(finalTag, chunkMessage);
                break;
            case LEVEL_WARN:
                Log.w(finalTag, chunkMessage);
                break;
            case LEVEL_ERROR:
                Log.e(finalTag, chunkMessage);
                break;
            case LEVEL_WTF:
                Log.wtf(finalTag, chunkMessage);
                break;
        }
    }


    public static void configure(boolean enabled, String logTag) {
        Logger.enabled = enabled;
        Logger.customTag = logTag;
        // A null or empty tag switches back to call-supplied or class-derived tags.
        Logger.useClassNameTag = TextUtils.isEmpty(logTag);
    }

    private static void printChunked(int logType, String finalTag, String msg) {
        int LINE_MAX = 4000;
        // For a 9000-character message chunkCount is 2, so pieces [0,4000) and [4000,8000) are
        // printed, then the remaining 1000; at exactly 8000 the final piece is empty.
        int chunkCount = msg.length() / LINE_MAX;
        if (chunkCount > 0) {
            int index = 0;
            for (int i = 0; i < chunkCount; i++) {
                int max = index + LINE_MAX;
                String chunkMessage = msg.substring(index, max);
                printLog(logType, finalTag, chunkMessage);
                index = max;
            }
            printLog(logType, finalTag, msg.substring(index, msg.length()));
        } else {
            printLog(logType, finalTag, msg);
        }
    }

    private static String formatParams(Object... args) {
        String messageString;
        // With several arguments each is printed on its own "Param[i] = value" line; with one it
        // is printed as plain text; an empty array reaches args[0] and throws
        // ArrayIndexOutOfBoundsException.
        if (args.length > 1) {
            StringBuilder builder = new StringBuilder();
            builder.append("\n");

            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    builder.append(PARAM_LABEL)
                            .append("[").append(i).append("]")
                            .append(" = ").append(NULL_LABEL)
                            .append("\n");
                } else {
                    builder.append(PARAM_LABEL)
                            .append("[").append(i).append("]")
                            .append(" = ").append(args[i].toString())
                            .append("\n");
                }
            }
            messageString = builder.toString();
        } else {
            messageString = args[0] == null ? NULL_LABEL : args[0].toString();
        }
        return messageString;
    }

    private static String[] buildLogParts(String tag, Object... objects) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int stackOffset = STACK_DEPTH;

        // skip frames that belong to the logging wrapper itself
        for (int i = stackOffset; i < stackTraceElements.length; i++) {
            String stackFile = stackTraceElements[i].getFileName();
            if (!stackFile.contains("AdLog")) {
                stackOffset = i;
                break;
            }
        }


        StackTraceElement element = stackTraceElements[stackOffset];
        String fileName = element.getClassName();
        // The class name becomes a file name, for example com.a.Foo$1 gives "Foo$1.java", and the
        // "$" step below turns that into "Foo.java".
        String[] s = fileName.split("\\.");
        if (s.length > 0) {
            fileName = s[s.length - 1] + JAVA_SUFFIX;
        }

        if (fileName.contains("$")) {
            fileName = fileName.split("\\$")[0] + JAVA_SUFFIX;
        }

        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        // Unknown or native frames report negative line numbers, which are shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        // Capitalises the first letter of the method name, for example onCreate becomes OnCreate.
        methodName = methodName.substring(0, 1).toUpperCase(Locale.US) + methodName.substring(1);
        String finalTag = (tag == null ? fileName : tag);

        // Without a custom tag an empty result falls back to "KLog"; once configure set a custom
        // tag, it replaces every tag.
        if (useClassNameTag && TextUtils.isEmpty(finalTag)) {
            finalTag = DEFAULT_TAG;
        } else if (!useClassNameTag) {
            finalTag = customTag;
        }

        String message;
        if (objects == null) {
            message = NULL_OBJECT_MESSAGE;
        } else {
            message = formatParams(objects);
        }


        String location = "[ (" + fileName + ":" + lineNumber + ")#" + methodName + " ] ";
        return new String[]{finalTag, message, location};
    }
}
