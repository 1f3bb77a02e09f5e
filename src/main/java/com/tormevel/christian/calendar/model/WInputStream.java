/*
 * Pairs an input stream with the closeable response it came from, so that one close call releases
 * both.
 */
package com.tormevel.christian.calendar.model;

import app.support.util.AppLog;

import java.io.Closeable;
import java.io.InputStream;

public class WInputStream {
    private InputStream inputStream;
    private Closeable httpResponse;

    public WInputStream(InputStream inputStream, Closeable httpResponse) {
        this.inputStream = inputStream;
        this.httpResponse = httpResponse;
    }

    /**
     * The response is closed before the stream. If either throws, the error is logged and
     * swallowed, and a failure on the response skips closing the stream.
     */
    public void close() {
        try {
            if (this.httpResponse != null) {
                this.httpResponse.close();
            }
            this.inputStream.close();
        } catch (Exception ex) {
            AppLog.logError(ex, "Error close stream");
        }
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }
}
