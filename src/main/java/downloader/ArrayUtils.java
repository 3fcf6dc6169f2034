/*
 * Tells whether the name equals any entry in the placements array.
 */
package downloader;

import java.util.Arrays;

/**
 * Looks up known placements.
 */
class ArrayUtils {
    static boolean contains(String name, String[] placements) {
        return Arrays.asList(placements).contains(name);
    }
}
