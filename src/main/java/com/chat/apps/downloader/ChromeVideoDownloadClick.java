/*
 * Positive-button handler for ChromeVideoPrompt: it passes the prompt's URI string to the main
 * activity's service to begin a download and shows a long toast with the URI's last path segment.
 */
package com.chat.apps.downloader;

import android.content.DialogInterface;
import android.widget.Toast;

class ChromeVideoDownloadClick implements DialogInterface.OnClickListener {

    final ChromeVideoPrompt prompt;

    ChromeVideoDownloadClick(ChromeVideoPrompt videoPrompt) {
        prompt = videoPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((appinit) FeedActivity.instance.getApplication()).getMainActivity().getService().startDownload(prompt.uri.toString());
        Toast.makeText(FeedActivity.instance, String.format("Start download %s", prompt.uri.getLastPathSegment()), Toast.LENGTH_LONG).show();
    }
}
