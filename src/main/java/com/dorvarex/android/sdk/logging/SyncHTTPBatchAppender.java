/*
 * Buffers formatted events in a bounded set of in-memory buckets and sends them in batches from a
 * single daemon thread every batchingInterval seconds. The stream, scheduler and flags are static,
 * so every instance writes to the same buckets and shares one exporter. Each run rolls the current
 * bucket and sends every filled bucket as one payload, either through CloudAPI.streamToLog when
 * the endpoint is a gateway flavor, or over an HTTP connection to endpointUrl. A static reference
 * count makes only the first start build the stream and scheduler. Only a stop when one reference
 * is left flushes the buckets and closes the stream.
 */
package com.dorvarex.android.sdk.logging;

import ch.qos.logback.ext.loggly.LogglyBatchAppenderMBean;
import ch.qos.logback.ext.loggly.io.DiscardingRollingOutputStream;

import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.bbpos.bbdevice.BBDeviceController;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Collects events into buckets and sends them in timed batches,
 * synchronously, on the scheduler's own thread.
 */
public class SyncHTTPBatchAppender<E> extends AbstractHTTPAppender<E> implements LogglyBatchAppenderMBean {

    /**
     * Static, so shared by all instances; refCount counts start calls that stop has not yet
     * balanced.
     */
    private static ScheduledExecutorService scheduledExecutor;
    private static ScheduledFuture<?> futureTask;

    private static DiscardingRollingOutputStream outputStream;
    private static int refCount = 0;
    private static boolean isStarted = false;
    private static boolean realtimeEnabled = false;

    /**
     * The flag is static, so setting it on any instance changes it for all; it is only passed on
     * to CloudAPI.streamToLog.
     */
    public void setRealtimeEnabled(boolean state) {
        realtimeEnabled = state;
    }

    private String getDebugInfo() {
        return "{" +
                "sendDurationInMillis=" + TimeUnit.MILLISECONDS.convert(getSendDurationInNanos(), TimeUnit.NANOSECONDS) +
                ", sendSuccessCount=" + getSendSuccessCount() +
                ", sendExceptionCount=" + getSendExceptionCount() +
                ", sentBytes=" + getSentBytes() +
                ", discardedBucketsCount=" + getDiscardedBucketsCount() +
                ", currentLogEntriesBufferSizeInBytes=" + getCurrentLogEntriesBufferSizeInBytes() +
                "}";
    }

    @Override
    public void append(E event) {
        if (!isStarted()) {
            return;
        }
        super.append(event);
        // The bytes go into the shared stream's current bucket and are sent at the next scheduled
        // run. A write failure is rethrown unchecked.
        String formatted = layout.doLayout(event);
        try {
            outputStream.write(formatted.getBytes(charset));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getSendDurationInNanos() {
        return sendDurationInNanos.get();
    }

    @Override
    public int getSendSuccessCount() {
        return sendSuccessCount.get();
    }

    @Override
    public int getSendExceptionCount() {
        return sendExceptionCount.get();
    }

    @Override
    public long getSentBytes() {
        return sentBytes.get();
    }

    @Override
    public long getCurrentLogEntriesBufferSizeInBytes() {
        return outputStream.getCurrentOutputStreamSize();
    }

    @Override
    public int getDiscardedBucketsCount() {
        return outputStream.getDiscardedBucketCount();
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    /**
     * Catches every exception, because a periodic task that throws is not run again by a
     * ScheduledExecutorService.
     */
    public class LogExporter implements Runnable {
        @Override
        public void run() {
            try {
                processLogEntries();
            } catch (Exception e) {
                addWarn("Exception processing log entries", e);
            }
        }
    }

    @Override
    public void processLogEntries() {
        if (isDebug()) {
            addInfo("Process log entries - " + getDebugInfo());
        }

        // Rolling first makes entries written since the last run part of this batch.
        outputStream.rollCurrentBucketIfNotEmpty();
        BlockingDeque<ByteArrayOutputStream> filledBuckets = outputStream.getFilledBuckets();
        ByteArrayOutputStream bucket;
        while ((bucket = filledBuckets.poll()) != null) {
            try {
                processLogEntries(new ByteArrayInputStream(bucket.toByteArray()));
            } catch (Exception e) {
                addWarn("Internal error", e);
            }
            // The bucket is recycled whether sending succeeded or not, so a failed batch is not
            // sent again.
            outputStream.recycleBucket(bucket);
        }
    }

    private class DiscardingRollingOutputStreamBucketListener extends DiscardingRollingOutputStream {
        private DiscardingRollingOutputStreamBucketListener(int maxBucketSize, int maxBuckets) {
            super(maxBucketSize, maxBuckets);
        }

        @Override
        public final void onBucketRoll(ByteArrayOutputStream bucket) {
            if (isDebug()) {
                addInfo("Roll bucket - " + getDebugInfo());
            }
        }

        @Override
        public final void onBucketDiscard(ByteArrayOutputStream bucket) {
            if (isDebug()) {
                addInfo("Discard bucket - " + getDebugInfo());
            }
            // The warning is written into the newest filled bucket, so the receiver sees where
            // earlier logs were dropped.
            String warning = new Timestamp(System.currentTimeMillis()) + " - OutputStream is full, discard previous logs" + LINE_SEPARATOR;
            try {
                ByteArrayOutputStream last = getFilledBuckets().peekLast();
                last.write(warning.getBytes(charset));
                addWarn(warning);
            } catch (IOException ex) {
                addWarn("Exception appending warning message '" + warning + "'", ex);
            }
        }
    }

    @Override
    public void start() {
        // The count goes up on every call, but only the first start creates the stream and
        // scheduler. Later instances reuse them.
        ++refCount;
        if (!isStarted) {
            outputStream = new DiscardingRollingOutputStreamBucketListener(maxBucketSizeInKilobytes * 1024, maxNumberOfBuckets);
            try {
                // An origin line is written first so that the first batch identifies the host, app
                // and versions. Any failure while building it is ignored.
                String deviceString = SDKManager.getHostInfo() + " " + SDKManager.getAppName() + " v" + SDKManager.getAppVersion() + ", AnyPay v" + SDKManager.getSdkVersion() + ", BBPoS v" + BBDeviceController.getApiVersion();
                String handshake = "----- Origin: " + deviceString + " -----\n";
                outputStream.write(handshake.getBytes(charset));
            } catch (Exception ex) { }
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // A daemon thread does not keep the process alive.
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setName("http-appender");
                    thread.setDaemon(true);
                    return thread;
                }
            });

            Runnable exportTask = new LogExporter();
            // The first run comes one interval after start, and each later run comes one interval
            // after the previous one ends.
            futureTask = scheduledExecutor.scheduleWithFixedDelay(exportTask, batchingInterval, batchingInterval, TimeUnit.SECONDS);
            isStarted = true;
        }
        super.start();
    }

    @Override
    public void stop() {
        synchronized (this) {
            // Only the last reference tears down: shutdown cancels future runs, and the remaining
            // entries are then sent on the calling thread. Waiting up to twice the interval (20 s
            // for an interval of 10) lets a run already in progress finish before the stream is
            // closed.
            if (refCount == 1) {
                scheduledExecutor.shutdown();
                processLogEntries();
                try {
                    scheduledExecutor.awaitTermination(2 * batchingInterval, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    addWarn("Exception waiting for termination of HTTPAppender scheduler", e);
                }
                outputStream.close();
                isStarted = false;
            }
            --refCount;
            super.stop();
        }
    }

    public void processLogEntries(InputStream inputStream) {
        long start = System.nanoTime();
        int responseCode;
        HttpURLConnection connection = null;
        try {
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // The whole bucket is read into memory and decoded as UTF-8.
                for (int length; (length = inputStream.read(buffer)) != -1; ) {
                    result.write(buffer, 0, length);
                }
                String payload = result.toString(StandardCharsets.UTF_8.name());

                // A gateway endpoint is sent through CloudAPI instead of HTTP and returns early.
                // Only the elapsed time is recorded for it, not the success count or sentBytes.
                if (endpointUrl != null && CloudAPI.gatewayFlavors.containsValue(endpointUrl)) {
                    CloudAPI.streamToLog(payload, realtimeEnabled);
                    return;
                }
                connection = getHttpConnection(new URL(endpointUrl));
                // connReadTimeoutSeconds is in seconds; setReadTimeout takes milliseconds.
                connection.setReadTimeout(connReadTimeoutSeconds * 1000);
                OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                outputStream.write(payload.getBytes(StandardCharsets.UTF_8));
                // The count is the payload's length in characters.
                long bytesSent = payload.length();
                sentBytes.addAndGet(bytesSent);
                outputStream.flush();
                outputStream.close();
                responseCode = connection.getResponseCode();
                String responseBody = super.readResponseBody(connection.getInputStream());
                // Only 200 and 202 count as success. Any other code is counted as an exception and
                // logged with the response body.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
                    sendSuccessCount.incrementAndGet();
                } else {
                    sendExceptionCount.incrementAndGet();
                    addError("Server-side exception: " + responseCode + ": " + responseBody);
                }
            } catch (Exception e) {
                sendExceptionCount.incrementAndGet();
                addError("HTTPAppender client-side exception", e);
                return;
            }
            try {
                connection.getInputStream().close();
                connection.disconnect();
            } catch (Exception ex) { }
        } finally {
            // Runs on every path, including the early returns, so send duration covers failures
            // and gateway sends too.
            long elapsedInNanos = System.nanoTime() - start;
            sendDurationInNanos.addAndGet(elapsedInNanos);
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            if (futureTask != null) {
                // Cancelling with true interrupts a run already in progress. The task is then
                // rescheduled on the same executor, so start must have run first.
                futureTask.cancel(true);
            }

            futureTask = scheduledExecutor.scheduleWithFixedDelay(new LogExporter(), batchingInterval, batchingInterval, TimeUnit.SECONDS);
        }
    }

}
