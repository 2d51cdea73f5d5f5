/*
 * Each logging event is formatted by the layout and written as bytes into a rolling, size-bounded
 * set of in-memory buckets. A single daemon thread runs LogExporter at a fixed delay. Each run
 * closes the current bucket, drains every filled bucket, sends it over HTTP or to CloudAPI, and
 * then recycles it. Send results accumulate in shared atomic counters exposed through the MBean
 * getters. start must run before append does anything. stop flushes what remains before closing
 * the stream.
 */
package com.dorvarex.android.sdk.logging;

import ch.qos.logback.ext.loggly.LogglyBatchAppenderMBean;
import ch.qos.logback.ext.loggly.io.DiscardingRollingOutputStream;

import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * AsyncHTTPBatchAppender buffers received log entries in rolling buckets
 * ({@link AbstractHTTPAppender#maxBucketSizeInKilobytes}, {@link AbstractHTTPAppender#maxNumberOfBuckets})
 * and sends them every {@link AbstractHTTPAppender#batchingInterval} seconds by using a scheduled {@link LogExporter}.
 *
 * Filled buckets are sent through an HTTP POST request to the configured endpoint url, or handed
 * to {@link CloudAPI} when the endpoint is the cloud API base url. Buckets are recycled after being processed.
 * When the maximum number of buckets is reached, a warning is appended to the last filled bucket.
 *
 * Please see {@link AbstractHTTPAppender} for documentation of available configuration elements.
 */
public class AsyncHTTPBatchAppender<E> extends AbstractHTTPAppender<E> implements LogglyBatchAppenderMBean {

    /**
     * Created anew in each start; its constructor arguments bound the memory used, and the oldest
     * data is dropped when it fills.
     */
    private DiscardingRollingOutputStream outputStream;

    /**
     * Only used to pass along to CloudAPI.streamToLog; the plain HTTP path ignores it.
     */
    private boolean realtimeEnabled = false;

    /**
     * This scheduledExecutor will process log entries and send them by using the {@link LogExporter}.
     */
    private ScheduledExecutorService scheduledExecutor;


    @Override
    public void append(E eventObject) {
        // Events that arrive before start or after stop are dropped without error.
        if (!isStarted()) {
            return;
        }

        super.append(eventObject);

        String encoded = layout.doLayout(eventObject);
        try {
            // A write failure is rethrown unchecked to the logging caller instead of being
            // reported through addWarn.
            outputStream.write(encoded.toString().getBytes(charset));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getCurrentLogEntriesBufferSizeInBytes() {
        return outputStream.getCurrentOutputStreamSize();
    }

    @Override
    public int getDiscardedBucketsCount() {
        return outputStream.getDiscardedBucketCount();
    }

    @Override
    public HttpURLConnection getHttpConnection(URL url) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", layout.getContentType() + "; charset=" + charset.name());
        connection.setRequestMethod("POST");
        // processLogEntries(InputStream) later replaces this timeout with connReadTimeoutSeconds *
        // 1000.
        connection.setReadTimeout(getHttpReadTimeoutInMillis());
        return connection;
    }

    @Override
    public long getSendDurationInNanos() {
        return sendDurationInNanos.get();
    }

    @Override
    public int getSendExceptionCount() {
        return sendExceptionCount.get();
    }

    @Override
    public int getSendSuccessCount() {
        return sendSuccessCount.get();
    }

    @Override
    public long getSentBytes() {
        return sentBytes.get();
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    /**
     * Delegates to {@link #processLogEntries(InputStream)}.
     */
    @Override
    public void processLogEntries() {
        if (isDebug()) {
            addInfo("Process log entries - " + getDebugInfo());
        }

        // Closes a partly filled bucket first so a small batch is still sent on this run instead
        // of waiting to fill.
        outputStream.rollCurrentBucketIfNotEmpty();
        BlockingDeque<ByteArrayOutputStream> filledBuckets = outputStream.getFilledBuckets();
        ByteArrayOutputStream filledBucket = null;
        // Each bucket is recycled whether or not sending succeeded, so a failed batch is not
        // retried.
        while ((filledBucket = filledBuckets.poll()) != null) {
            try {
                processLogEntries(new ByteArrayInputStream(filledBucket.toByteArray()));
            } catch (Exception e) {
                addWarn("Internal error", e);
            }
            outputStream.recycleBucket(filledBucket);
        }
    }

    @Override
    public void reset() {
        // stop flushes pending entries first, then start builds a new stream and executor.
        stop();
        start();
    }

    public void setRealtimeEnabled(boolean enabled) {
        this.realtimeEnabled = enabled;
    }

    @Override
    public void start() {
        // Bucket capacity is in bytes; for example, 100 KB per bucket gives 102400 bytes.
        outputStream = new DiscardingRollingOutputStream(maxBucketSizeInKilobytes * 1024, maxNumberOfBuckets) {
            @Override
            public void onBucketDiscard(ByteArrayOutputStream os) {
                if (isDebug()) {
                    addInfo("Discard bucket - " + getDebugInfo());
                }
                String warnMessage = new Timestamp(System.currentTimeMillis()) + " - OutputStream is full, discard previous logs" + LINE_SEPARATOR;
                try {
                    // The warning goes into the newest filled bucket, so it is sent with the next
                    // batch.
                    getFilledBuckets().peekLast().write(warnMessage.getBytes(charset));
                    addWarn(warnMessage);
                } catch (IOException e) {
                    addWarn("Exception appending warning message '" + warnMessage + "'", e);
                }
            }

            @Override
            public void onBucketRoll(ByteArrayOutputStream os) {
                if (isDebug()) {
                    addInfo("Roll bucket - " + getDebugInfo());
                }
            }
        };
        // Daemon thread, so a pending export never keeps the JVM alive.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setName("http-appender");
                t.setDaemon(true);
                return t;
            }
        });
        // The first export runs one interval after start, and each later run starts one interval
        // after the previous run ends.
        scheduledExecutor.scheduleWithFixedDelay(new LogExporter(), batchingInterval, batchingInterval, TimeUnit.SECONDS);
        super.start();
    }

    @Override
    public void stop() {
        // Shutdown stops future scheduled runs. The flush then happens on the caller's thread, and
        // the wait of up to twice the interval lets an export already in progress finish before
        // the stream is closed.
        scheduledExecutor.shutdown();
        processLogEntries();
        try {
            scheduledExecutor.awaitTermination(batchingInterval * 2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            addWarn("Exception waiting for termination of HTTPAppender scheduler", e);
        }
        outputStream.close();
        super.stop();
    }

    public void processLogEntries(InputStream is){

        final long start = System.nanoTime();
        try {
            HttpURLConnection urlConnection = null;

            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the whole bucket into memory in 1024-byte chunks before sending it.
                for (int length; (length = is.read(buffer)) != -1; ) {
                    result.write(buffer, 0, length);
                }

                String contents = result.toString(StandardCharsets.UTF_8.name());

                // Case-insensitive match on the endpoint. The cloud path returns early, so it
                // updates no success, failure or byte counters, although the finally block still
                // adds its duration.
                if (endpointUrl.equalsIgnoreCase(CloudAPI.API_BASE_URL)) {
                    //special handling for the cloud gateway

                    CloudAPI.streamToLog(contents, realtimeEnabled);
                    return;

                } else {
                    URL url = new URL(endpointUrl);

                    urlConnection = getHttpConnection(url);
                    urlConnection.setReadTimeout(connReadTimeoutSeconds * 1000);
                    BufferedOutputStream bos = new BufferedOutputStream(
                            urlConnection.getOutputStream());

                    bos.write(contents.getBytes(StandardCharsets.UTF_8));
                    // This adds the string's char count, which equals its UTF-8 byte count only
                    // for ASCII text; for example, "é" is 1 char but 2 bytes.
                    long sentBytesCount = contents.length();
                    sentBytes.addAndGet(sentBytesCount);
                    bos.flush();
                    bos.close();

                    final int status = urlConnection.getResponseCode();

                    // HttpURLConnection.getInputStream throws for statuses of 400 and above, so
                    // those responses go to the catch block and are logged as client-side
                    // exceptions.
                    final String readBody = super.readResponseBody(urlConnection.getInputStream());

                    // Only 200 and 202 count as success; any other status that reaches here, such
                    // as 204, is counted as a failure.
                    if (status == 200 || status == 202) {
                        sendSuccessCount.incrementAndGet();
                    } else {
                        sendExceptionCount.incrementAndGet();

                        String fallbackMessage = "Server-side exception: " + status + ": " + readBody;
                        addError(fallbackMessage);

                    }
                }

            } catch (Exception e) {
                sendExceptionCount.incrementAndGet();
                addError("HTTPAppender client-side exception", e);
                return;

            }

            try {
                // Errors while closing are ignored, since the result has already been counted.
                urlConnection.getInputStream().close();
                urlConnection.disconnect();
            } catch (Exception e) {
            }

        } finally {
            // The finally block also runs on early returns, so the duration includes cloud sends
            // and failed attempts.
            sendDurationInNanos.addAndGet(System.nanoTime() - start);
        }

    }

    /**
     * The counters are appended through their toString, which prints their current values.
     */
    private String getDebugInfo() {
        return "{" +
                "sendDurationInMillis=" + TimeUnit.MILLISECONDS.convert(sendDurationInNanos.get(), TimeUnit.NANOSECONDS) +
                ", sendSuccessCount=" + sendSuccessCount +
                ", sendExceptionCount=" + sendExceptionCount +
                ", sentBytes=" + sentBytes +
                ", discardedBucketsCount=" + getDiscardedBucketsCount() +
                ", currentLogEntriesBufferSizeInBytes=" + getCurrentLogEntriesBufferSizeInBytes() +
                '}';
    }

    /**
     * This runnable will be scheduled by {@link #start()} to send out logs to the configured destination.
     */
    public class LogExporter implements Runnable {
        @Override
        public void run() {
            // Catching here keeps the exception from leaving run, because a
            // ScheduledExecutorService cancels a repeating task whose run throws.
            try {
                processLogEntries();
            } catch (Exception e) {
                addWarn("Exception processing log entries", e);
            }
        }
    }

}
