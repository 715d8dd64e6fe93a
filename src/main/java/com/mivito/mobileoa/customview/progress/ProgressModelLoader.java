/*
 * Lets Glide load a String URL through a fetcher that downloads the body itself and reports
 * progress to an Android Handler. For each request, getResourceFetcher pairs a new
 * ProgressDataFetcher with a fresh HandlerProgressListener. loadData reads the body in 8 KB chunks
 * on Glide's loading thread, calls the listener after each chunk and once more at the end, then
 * returns the buffered bytes. The listener sends at most one message per percent change, and the
 * handler's own thread receives them.
 */
package com.mivito.mobileoa.customview.progress;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Glide model loader for image URLs that reports download progress. It fetches the URL itself
 * and, while reading, sends the handler messages with {@code what = 1},
 * {@code arg1 = bytes read} and {@code arg2 = total bytes}; the last message has
 * {@code arg1 == arg2}. Use it as {@code Glide.with(..).using(new ProgressModelLoader(handler)).load(url)}.
 */
public class ProgressModelLoader implements StreamModelLoader<String> {

    /**
     * The {@code what} of every progress message.
     */
    public static final int MSG_PROGRESS = 1;

    private final Handler handler;

    public ProgressModelLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        // A new listener per fetch, so lastPercent is never shared between downloads; width and
        // height are not used, and the full image is fetched.
        return new ProgressDataFetcher(model, new HandlerProgressListener(handler));
    }

    /**
     * Turns progress updates into handler messages, one per percent at most.
     */
    private static final class HandlerProgressListener implements ProgressListener {
        private final Handler handler;
        /**
         * -1 so the first chunk always produces a message, even at 0 percent.
         */
        private int lastPercent = -1;

        HandlerProgressListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
            if (handler == null) {
                return;
            }
            // Without a Content-Length the total is only known on the final call, where it equals
            // the bytes read; until then it is -1.
            long total = contentLength > 0 ? contentLength : (done ? bytesRead : -1);
            // Without a known length there is nothing to show until the end; an empty body
            // gives no message either, since the receiver divides by the total.
            if (total <= 0) {
                return;
            }
            // Example: 51,200 of 204,800 bytes gives 25. The multiplication is done in long, so
            // large bodies do not overflow.
            int percent = (int) (bytesRead * 100 / total);
            // The final call always goes through, even if its percent was already sent.
            if (percent == lastPercent && !done) {
                return;
            }
            lastPercent = percent;
            Message message = handler.obtainMessage(MSG_PROGRESS);
            message.arg1 = (int) Math.min(bytesRead, Integer.MAX_VALUE);
            // On the final call arg2 is the bytes read, so arg1 equals arg2 even when the body
            // differs from the announced length. Both are capped at Integer.MAX_VALUE to fit the
            // int fields.
            message.arg2 = (int) Math.min(done ? bytesRead : total, Integer.MAX_VALUE);
            handler.sendMessage(message);
        }
    }

    /**
     * Downloads the whole body over HTTP, reporting progress as it reads, and hands Glide the
     * bytes as a stream.
     */
    private static final class ProgressDataFetcher implements DataFetcher<InputStream> {
        private static final int TIMEOUT_MS = 15000;

        private final String url;
        private final ProgressListener listener;
        private HttpURLConnection connection;
        private InputStream stream;
        /**
         * Set from Glide's cancel on another thread; volatile so the read loop sees the change.
         */
        private volatile boolean cancelled;

        ProgressDataFetcher(String url, ProgressListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 fails the load with an IOException thrown to Glide.
            if (code / 100 != 2) {
                throw new IOException("Request failed " + code + ": " + url);
            }
            // HttpURLConnection gives -1 here when the length is unknown.
            long contentLength = connection.getContentLength();
            stream = connection.getInputStream();
            // Presized to the announced length, or 16 KB without one; it grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength > 0 ? (int) contentLength : 16 * 1024);
            byte[] buffer = new byte[8 * 1024];
            long read = 0;
            int n;
            while ((n = stream.read(buffer)) != -1) {
                // Checked once per chunk; a cancelled load returns null and sends no final
                // progress message.
                if (cancelled) {
                    return null;
                }
                out.write(buffer, 0, n);
                read += n;
                listener.update(read, contentLength, false);
            }
            // The total passed is never below the bytes read; with an unknown length it is the
            // bytes read, which lets the listener send its only message.
            listener.update(read, contentLength > 0 ? Math.max(contentLength, read) : read, true);
            // The whole body is in memory by now, so Glide reads from a byte array rather than
            // from the connection.
            return new ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public void cleanup() {
            // Each null check covers a load that failed before the stream or connection was set.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing left to release.
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public String getId() {
            // The URL is the cache key, so one URL is cached once whichever handler was used.
            return url;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
