/*
 * Holds a payment screenshot's name, image, uid and time, created empty for Firebase mapping or
 * through the constructor in field order.
 */
package com.galvibex.galvibex;

/**
 * A received payment screenshot, at RcPay/<uid>.
 */
public class recpay {
    String name, image, uid;
    long time;

    public recpay() {
    }

    public recpay(String name, String image, String uid, long time) {
        this.name = name;
        this.image = image;
        this.uid = uid;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
