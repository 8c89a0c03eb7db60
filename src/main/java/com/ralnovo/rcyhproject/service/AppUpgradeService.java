/*
 * Downloads the installer package through the system DownloadManager and hands it to the package
 * installer when the download finishes. onCreate gets the manager and registers the completion
 * receiver. onStartCommand enqueues the download once and keeps its id. The receiver matches that
 * id, launches the install screen and stops the service, and onDestroy then unregisters the
 * receiver.
 */
package com.ralnovo.rcyhproject.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.constants.UrlConstant;

/** 下载新版本安装包，下载完成后交给系统安装
 */
public class AppUpgradeService extends Service {
    private DownloadManager downloadManager;
    /**
     * -1 means nothing has been enqueued yet; any other value is the id the receiver waits for.
     */
    private long downloadId = -1;

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts also arrive for other downloads, so any id other than ours is
            // ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // The URI is null when the download did not succeed; then no installer is launched,
            // but the service still stops.
            Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
            if (apkUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // A Service has no task of its own, so NEW_TASK is needed to start an activity,
                // and the read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests while the service is alive reuse the pending download instead of
        // enqueueing another.
        if (downloadId == -1) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UrlConstant.APP_DOWNLOAD_URL));
            request.setTitle(getString(R.string.app_name));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "rcyh.apk");
            downloadId = downloadManager.enqueue(request);
        }
        // If the process is killed, the service is not restarted, so the wait for completion is
        // not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(completeReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
