package com.dorvarex.android.sdk.logging;

import ch.qos.logback.ext.loggly.AbstractLogglyAppender;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the appenders that send log entries to a log server over HTTP: the endpoint, layout and
 * read timeout of logback-extensions' AbstractLogglyAppender, plus the batching settings and
 * send counters the batch appenders share.
 */
public abstract class AbstractHTTPAppender<E> extends AbstractLogglyAppender<E> {
    /**
     * The platform line separator, read once when the class loads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    protected Charset charset = UTF_8;
    /**Seconds between two sends*/
    protected int batchingInterval = 10;
    /**
     * Bucket limits for the batch appenders: 1024 KB is 1 MB per bucket, and 8 buckets make at
     * most 8 MB buffered.
     */
    protected int maxBucketSizeInKilobytes = 1024;
    protected int maxNumberOfBuckets = 8;
    protected int connReadTimeoutSeconds = 30;

    /**
     * Atomic, so they can be updated while sending and read from other threads.
     */
    protected final AtomicLong sendDurationInNanos = new AtomicLong();
    protected final AtomicInteger sendExceptionCount = new AtomicInteger();
    protected final AtomicInteger sendSuccessCount = new AtomicInteger();
    protected final AtomicLong sentBytes = new AtomicLong();

    private boolean debug = false;

    /**Subclasses buffer or send the entry after calling this*/
    @Override
    public void append(E eventObject) {
    }

    /**Restarts sending with the current settings*/
    public abstract void reset();

    @Override
    protected String getEndpointPrefix() {
        // The configured endpoint URL is used as the whole prefix, with nothing added before it.
        return endpointUrl;
    }

    public HttpURLConnection getHttpConnection(URL url) throws IOException {
        // Goes through the proxy when one is set and connects directly otherwise.
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        // Output is enabled so the batch can be written as the POST body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The content type comes from the layout and names the charset the body is encoded in.
        connection.setRequestProperty("Content-Type", layout.getContentType() + "; charset=" + charset.name());
        connection.setReadTimeout(getHttpReadTimeoutInMillis());
        return connection;
    }

    public int getBatchingInterval() {
        return batchingInterval;
    }

    public void setBatchingInterval(int batchingInterval) {
        this.batchingInterval = batchingInterval;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
