package downloader;

/**
 * Version and mode of the ad library, sent with each ad request.
 */
class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();
    boolean enabled;
    String userId;

    static SdkSettings getInstance() {
        return instance;
    }

    static String getVersionName() {
        return "1.0";
    }

    static int getApiVersion() {
        return 1;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getUserId() {
        return userId;
    }
}
