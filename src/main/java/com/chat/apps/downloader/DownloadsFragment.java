/*
 * Builds the downloads screen as a two-column vertical staggered grid. Its adapter is the one
 * owned by the running download service, so the grid shows whatever list that service keeps.
 */
package com.chat.apps.downloader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DownloadsFragment  extends Fragment {

    public DownloadsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gridbase);
        StaggeredGridLayoutManager glm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items may move between spans to close the gaps left by rows of differing heights.
        glm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(glm);
        DownloadScheduleService service = MainActivity.instance.getService();
        // If the service is not bound yet or has no adapter, the grid is left without an adapter
        // and shows nothing.
        if (service != null) {
            if (service.adapter != null) {
                recyclerView.setAdapter(service.adapter);
                // The refresh makes the newly attached grid redraw the service's current items.
                service.adapter.notifyDataSetChanged();
            }
        }
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
        return view;
    }
}
