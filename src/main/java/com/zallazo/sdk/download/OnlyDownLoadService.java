/*
 * Runs each download on the IntentService worker thread, one intent at a time, streaming the body
 * in 8 KB reads into the temp file. Progress is the share of the content length read so far, sent
 * only when it rises.
 */
package com.zallazo.sdk.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.zallazo.sdk.log.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the "url" extra to OnlyDownLoadHelper's temp file and reports result code 5000 with
 * "progress" 0..100 through the "receiver" extra; 100 comes once the file is complete.
 */
public class OnlyDownLoadService extends IntentService {
    public static final int UPDATE_PROGRESS = 5000;

    public OnlyDownLoadService() {
        super("OnlyDownLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits for connecting and for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // -1 when the server gives no length; progress then stays 0 until the final 100.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(OnlyDownLoadHelper.getInstance().getPluginTempApk());
            sendProgress(receiver, 0);
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // done is a long, so done * 100 cannot overflow; 1,000,000 of 2,000,000 bytes
                // gives 50.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Only values below 100 are sent here, each at most once, so the receiver sees a
                // rising series and gets 100 only after the streams are closed.
                if (progress > last && progress < 100) {
                    last = progress;
                    sendProgress(receiver, progress);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            sendProgress(receiver, 100);
        } catch (Exception e) {
            // An exception only logs here; no 100 is sent then.
            Log.e("OnlySDK", "download " + url + " failed: " + e);
        }
    }

    private void sendProgress(ResultReceiver receiver, int progress) {
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, data);
    }
}
