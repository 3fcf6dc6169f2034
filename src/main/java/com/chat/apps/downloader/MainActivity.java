/*
 * Starts the download service and then binds to it. When the binding connects, the activity keeps
 * the service and adds the downloads fragment to the content area if that area is empty. The
 * static instance lets other code reach the activity, for example when the service builds download
 * listeners. The options menu holds a single item that opens the feed activity.
 */
package com.chat.apps.downloader;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Launcher: binds the download service and shows the downloads grid once it is bound.
 */
public class MainActivity extends FragmentActivity implements ServiceConnection {

    public static MainActivity instance;

    private DownloadScheduleService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ((appinit) getApplication()).setMainActivity(this);
        // The service is started as well as bound, so unbinding in onDestroy does not stop it.
        startService(new Intent(this, DownloadScheduleService.class));
        prepareFeedLaunch();
    }

    public DownloadScheduleService getService() {
        return service;
    }

    /**
     * Binds the download service when it is not bound yet.
     */
    public void prepareFeedLaunch() {
        if (service == null) {
            bindService(new Intent(this, DownloadScheduleService.class), this, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ScheduleBinder) binder).getService();
        // The check keeps a reconnect, or a recreated activity whose fragment was restored, from
        // adding a second fragment.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            // State loss is allowed because the connection callback can arrive after the
            // activity's state was saved.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadsFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.feed).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection opens the feed, since the menu has only one item.
        startActivity(new Intent(this, FeedActivity.class));
        return true;
    }

    @Override
    protected void onDestroy() {
        if (service != null) {
            unbindService(this);
            service = null;
        }
        super.onDestroy();
    }
}
