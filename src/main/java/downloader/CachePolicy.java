package downloader;

/**
 * Policies for caching downloaded files.
 */
public enum CachePolicy
{
    /**
     * GENERIC is the only constant, so any switch over this enum has a single case.
     */
    GENERIC
}
