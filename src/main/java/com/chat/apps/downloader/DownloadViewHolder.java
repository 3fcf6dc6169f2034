/*
 * Recycler row holder whose click is taken on the framelayout1 child. The click reads the row's
 * DownloadItem from the ViewId item view and, for completed downloads only, opens a
 * view/send/delete list handled by DownloadActionListener.
 */
package com.chat.apps.downloader;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public DownloadViewHolder(View view) {
        super(view);
        view.findViewById(R.id.framelayout1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // prepareFeedLaunch runs on every click, even when the item is not completed and no dialog
        // appears.
        MainActivity.instance.prepareFeedLaunch();
        // itemView must be a ViewId, or this cast throws.
        DownloadItem item = ((ViewId) this.itemView).getItem();
        if (item.state == DownloadState.Completed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
            // The order of these three labels fixes the indices 0, 1 and 2 that
            // DownloadActionListener switches on.
            builder.setItems(
                    new CharSequence[]{MainActivity.instance.getString(R.string.view), MainActivity.instance.getString(R.string.send), MainActivity.instance.getString(R.string.delete)},
                    new DownloadActionListener(this, item));
            builder.setTitle(R.string.choose);
            builder.create().show();
        }
    }
}
