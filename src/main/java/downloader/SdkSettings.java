package downloader;

/**
 * Version and mode of the ad library, sent with each ad request.
 */
class SdkSettings {
    /**
     * One instance, created when the class loads. Until set, sandbox is false and mediationAdapter
     * is null.
     */
    private static final SdkSettings instance = new SdkSettings();
    boolean sandbox;
    String mediationAdapter;

    static SdkSettings getInstance() {
        return instance;
    }

    static String getVersionName() {
        return "1.0";
    }

    static int getApiVersion() {
        return 1;
    }

    boolean isSandbox() {
        return sandbox;
    }

    String getMediationAdapter() {
        return mediationAdapter;
    }
}
