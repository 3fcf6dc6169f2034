package downloader;

/**
 * Version of the dynamic configuration the app holds; 0 for none.
 */
class DynamicConfig {
    /**
     * Shared by every caller through the static field.
     */
    static int version;

    static int getVersion() {
        return version;
    }
}
