package downloader;

/**
 * User values sent with each ad request.
 */
class UserInfo {
    static int cachedCount;
    static String handler;

    static int getCachedCount() {
        return cachedCount;
    }

    static String getHandler() {
        return handler;
    }
}
