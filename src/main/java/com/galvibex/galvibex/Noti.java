package com.galvibex.galvibex;

/**
 * A notification under Notification/<uid>. no is its code: pay, win, ver, ban or grow.
 */
public class Noti {
    String message, no;
    long time;

    public Noti() {
    }
}
