/*
 * Positive-button handler for RequestVideoPrompt: it passes the blocked request's URI string to
 * the main activity's service to start a download and shows a long toast with its last path
 * segment.
 */
package com.chat.apps.downloader;

import android.content.DialogInterface;
import android.widget.Toast;

class RequestVideoDownloadClick implements DialogInterface.OnClickListener {

    final RequestVideoPrompt prompt;

    RequestVideoDownloadClick(RequestVideoPrompt videoPrompt) {
        prompt = videoPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((appinit) FeedActivity.instance.getApplication()).getMainActivity().getService().startDownload(prompt.uri.toString());
        Toast.makeText(FeedActivity.instance, String.format("Start download %s", prompt.uri.getLastPathSegment()), Toast.LENGTH_LONG).show();
    }
}
