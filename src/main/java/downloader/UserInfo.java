package downloader;

/**
 * User values sent with each ad request.
 */
class UserInfo {
    /**
     * Static fields read 0 and null until something assigns them.
     */
    static int cachedCount;
    static String gender;

    static int getCachedCount() {
        return cachedCount;
    }

    static String getGender() {
        return gender;
    }
}
