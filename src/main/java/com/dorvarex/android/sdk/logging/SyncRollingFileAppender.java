/*
 * Holds one process-wide RollingFileAppender whose start and stop are reference-counted, so
 * several users can share it. Each start adds a reference but only the first actually starts the
 * appender. Stop only stops it when one reference remains.
 */
package com.dorvarex.android.sdk.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Layout;
import ch.qos.logback.core.rolling.RollingFileAppender;

public class SyncRollingFileAppender extends RollingFileAppender<ILoggingEvent> {

    private static final SyncRollingFileAppender INSTANCE = new SyncRollingFileAppender();

    protected Layout<ILoggingEvent> layout;
    private String terminalMode;
    private String pattern;
    protected boolean layoutCreatedImplicitly = false;
    /**
     * UTC timestamp with milliseconds, level padded to five characters, logger name, message and
     * newline.
     */
    public final String DEFAULT_LAYOUT_PATTERN = "%d{\"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\",UTC} %-5level %logger: %m%n";
    private int refCount = 0;

    private SyncRollingFileAppender() {
        super();
        // INSTANCE is still null while the static field is being initialized, so only that first
        // construction passes. Any later one throws.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    public static SyncRollingFileAppender getInstance() {
        return INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Cannot clone instance of this class");
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public void start() {
        synchronized (this) {
            ++refCount;
            if (isStarted()) return;
            super.start();
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            // Earlier stops only drop the count, so the file stays open for the users that remain.
            if (refCount == 1) {
                super.stop();
            }
            --refCount;
        }
    }

}
