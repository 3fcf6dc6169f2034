package com.chat.apps.downloader;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import downloader.AnalyticsApplication;
import downloader.AnalyticsEvent;

import java.io.File;

class DownloadActionListener implements DialogInterface.OnClickListener {

    final DownloadItem item;
    final DownloadViewHolder holder;

    DownloadActionListener(DownloadViewHolder viewHolder, DownloadItem downloadItem) {
        holder = viewHolder;
        item = downloadItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The index matches the order of the items array built in DownloadViewHolder: view, send,
        // delete. Any other index does nothing.
        switch (which) {
            case 0:
                ((AnalyticsApplication) MainActivity.instance.getApplication()).getTracker().track(new AnalyticsEvent().setVariable(1, "play video", new File(item.path).getName()));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + item.path), item.isVideo ? "video/*" : "image/*");
                try {
                    MainActivity.instance.startActivity(Intent.createChooser(intent, MainActivity.instance.getString(R.string.chooseview)));
                    return;
                } catch (ActivityNotFoundException ex) {
                    // The toast falls back to getMessage() when there is no localized message.
                    Toast.makeText(MainActivity.instance, ex.getLocalizedMessage() == null ? ex.getMessage() : ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            case 1:
                ((AnalyticsApplication) MainActivity.instance.getApplication()).getTracker().track(new AnalyticsEvent().setVariable(1, "share video", new File(item.path).getName()));
                intent = new Intent(Intent.ACTION_SEND);
                // The shared file travels as EXTRA_STREAM, built the same way as the view URI.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.path));
                intent.setType(item.isVideo ? "video/*" : "image/*");
                try {
                    MainActivity.instance.startActivity(Intent.createChooser(intent, MainActivity.instance.getString(R.string.chooseviewsend)));
                    return;
                } catch (ActivityNotFoundException exe) {
                    Toast.makeText(MainActivity.instance, exe.getLocalizedMessage() == null ? exe.getMessage() : exe.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            case 2:
                // Without a bound service, nothing is tracked or removed.
                if (MainActivity.instance.getService() != null) {
                    ((AnalyticsApplication) MainActivity.instance.getApplication()).getTracker().track(new AnalyticsEvent().setVariable(1, "remove video", new File(item.path).getName()));
                    // Removing the item is left entirely to the service, which owns the download
                    // list.
                    MainActivity.instance.getService().removeDownload(item);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
