/*
 * Stand-in for the support library's StaggeredGridLayoutManager, which no registry here serves:
 * tells the stand-in RecyclerView how many columns to lay its items out in.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    /**
     * Orientation and gap strategy are ignored here, unlike the library.
     */
    private final int orientation;
    private int gapStrategy;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    public void setGapStrategy(int gapStrategy) {
        this.gapStrategy = gapStrategy;
    }
}
