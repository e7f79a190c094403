/*
 * Downloads and decodes one image in the background; its task gives the Bitmap or the failure.
 */
package com.g5e.xpromo.messaging.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * create checks and parses the URL, start submits the download to the executor it is given, and
 * callers get the outcome only through the Task from getTask. The download reads the whole
 * response into memory, decodes it with BitmapFactory, and completes the shared
 * TaskCompletionSource with the Bitmap or with the exception that arose. close cancels the
 * submitted Future with interruption.
 */
public class ImageDownload {
    /**
     * Used as both the connect and the read time-out, in milliseconds: 30 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 30_000;

    private final URL url;
    private final TaskCompletionSource<Bitmap> source = new TaskCompletionSource<>();
    /**
     * volatile because start and close may run on different threads; it stays null until start, so
     * close before start does nothing.
     */
    private volatile Future<?> future;

    private ImageDownload(URL url) {
        this.url = url;
    }

    /**
     * A download of the URL, or null when the URL is missing or unusable.
     */
    public static ImageDownload create(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            return new ImageDownload(new URL(url));
        } catch (MalformedURLException e) {
            Log.w("FirebaseMessaging", "Not downloading image, bad URL: " + url);
            return null;
        }
    }

    public void start(ExecutorService executor) {
        future = executor.submit(() -> {
            try {
                source.setResult(download());
            } catch (Exception e) {
                source.setException(e);
            }
        });
    }

    private Bitmap download() throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Stops at end of stream, where read returns -1; read returns 0 only for a zero-length
            // buffer, which this one is not.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        // decodeByteArray returns null for bytes it cannot decode, including an empty body; that
        // becomes an IOException, so the task fails.
        if (bitmap == null) throw new IOException("Failed to decode image: " + url);
        return bitmap;
    }

    public Task<Bitmap> getTask() {
        return source.getTask();
    }

    /**
     * Stops the download if it still runs.
     */
    public void close() {
        if (future != null) future.cancel(true);
    }
}
