/*
 * Carries a profile's name, number, picture URI and uid, which are set only through the
 * constructor; uid has no getter.
 */
package com.galvibex.galvibex;

/**
 * The profile fields that EditActivity updates.
 */
public class home {
    String name, num, imageURI, uid;

    public home(String name, String num, String imageURI, String uid) {
        this.name = name;
        this.num = num;
        this.imageURI = imageURI;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getImageURI() {
        return imageURI;
    }
}
