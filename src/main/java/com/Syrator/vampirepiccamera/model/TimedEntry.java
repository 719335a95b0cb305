/*
 * Stores a kind, a title and a timestamp in private fields; the constructor takes the timestamp
 * before the title, and only title and timestamp have getters.
 */
package com.Syrator.vampirepiccamera.model;

public class TimedEntry {
    private int kind;
    private String title;
    private long timestamp;

    public TimedEntry(int kind, long timestamp, String title) {
        this.kind = kind;
        this.title = title;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
