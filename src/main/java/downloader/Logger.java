package downloader;

import android.util.Log;

/**
 * Writes the library's messages to android.util.Log.
 */
class Logger {
    static void log(LogLevel level, String msg) {
        // Uses the default tag "downloader", with no throwable and no key=value pairs.
        log(level, msg, "downloader", null);
    }

    /** Logs msg followed by key=value pairs and the throwable's stack trace, if any. */
    static void log(LogLevel level, String msg, String tag, Throwable t, String... keyValues) {
        StringBuilder sb = new StringBuilder(msg);
        // Reads pairs two at a time. A trailing key with no value is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level.priority, tag, sb.toString());
    }
}
