/*
 * Holds a user record as nine strings. It is created empty for Firebase mapping or filled through
 * the full constructor, whose parameters follow field order.
 */
package com.galvibex.galvibex;

/**
 * A user's record at Users/<uid>. user is the 9-digit random id that search looks for.
 */
public class User {
    /**
     * The sign-up test expects the stored record to have no pass key and a user value of nine
     * digits with no leading zero.
     */
    String name, user, num, pass, email, imageURI, uid, bio, tocon;

    public User() {
    }

    public User(String name, String user, String num, String pass, String email, String imageURI, String uid, String bio, String tocon) {
        this.name = name;
        this.user = user;
        this.num = num;
        this.pass = pass;
        this.email = email;
        this.imageURI = imageURI;
        this.uid = uid;
        this.bio = bio;
        this.tocon = tocon;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }

    public String getNum() {
        return num;
    }

    public String getPass() {
        return pass;
    }

    public String getEmail() {
        return email;
    }

    public String getImageURI() {
        return imageURI;
    }

    public String getUid() {
        return uid;
    }

    public String getBio() {
        return bio;
    }

    public String getTocon() {
        return tocon;
    }
}
