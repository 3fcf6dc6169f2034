package downloader;

import android.util.Log;

/**
 * Log levels with their android.util.Log priority.
 */
enum LogLevel {
    INFO(Log.INFO),
    ERROR(Log.ERROR);

    /**
     * Passed as the priority argument of Log.println.
     */
    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
