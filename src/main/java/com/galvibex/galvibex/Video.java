/*
 * Holds a video's name, line and url strings, created empty for Firebase mapping or through the
 * constructor in field order.
 */
package com.galvibex.galvibex;

/**
 * One video of a course, under <uid>/<name>/Videos.
 */
public class Video {
    String video, line, url;

    public Video() {
    }

    public Video(String video, String line, String url) {
        this.video = video;
        this.line = line;
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public String getLine() {
        return line;
    }

    public String getUrl() {
        return url;
    }
}
