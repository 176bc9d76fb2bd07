/*
 * Streams the update package from the URL in the owner's updateInfo into UpdateManager.apkFile on
 * whatever thread runs it, and reports back through the owner's handler. Before each MSG_PROGRESS
 * it stores the percentage in the shared owner.progress field. A finished run ends with
 * MSG_DOWNLOAD_DONE and a failed one with MSG_NETWORK_ERROR.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final UpdateManager owner;

    DownloadRunnable(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.updateInfo.getDownloadUrl());
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File(UpdateManager.downloadDir);
            if (!file.exists())
                file.mkdir();

            File out = new File(UpdateManager.apkFile);
            FileOutputStream fileOutputStream = new FileOutputStream(out);
            byte[] buff = new byte[1024];
            int len = 0;
            // The cancel flag is checked before every read. A cancel set by CancelListener stops
            // the loop after the current chunk, sends no done message and leaves the partial file
            // in place.
            while (!owner.downloadCancelled) {
                int numread = is.read(buff);
                len += numread;
                // Percent of the declared length: 512,000 of 2,048,000 bytes gives 25. An unknown
                // length (-1) or a length of 0 always reports 0.
                int progress = length > 0 ? (int) (((float) len / length) * 100) : 0;
                owner.progress = progress;
                owner.handler.sendEmptyMessage(UpdateManager.MSG_PROGRESS);
                // A read that yields no bytes is taken as the end of the stream. It is the only
                // path that sends the done message.
                if (numread > 0) {
                    fileOutputStream.write(buff, 0, numread);
                } else {
                    owner.handler.sendEmptyMessage(UpdateManager.MSG_DOWNLOAD_DONE);
                    break;
                }
            }
            fileOutputStream.close();
            is.close();
        } catch (Exception e) {
            owner.handler.sendEmptyMessage(UpdateManager.MSG_NETWORK_ERROR);
            e.printStackTrace();
        }
    }
}
