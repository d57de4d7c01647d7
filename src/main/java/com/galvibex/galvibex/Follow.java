/*
 * Holds two user ids, uid and rcuid; the no-argument constructor and getters and setters fit
 * Firebase's bean-style object mapping.
 */
package com.galvibex.galvibex;

public class Follow {

    String uid,rcuid;

    public Follow() {

    }

    public Follow(String uid,String rcuid) {
        this.uid = uid;
        this.rcuid = rcuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRcuid() {
        return rcuid;
    }

    public void setRcuid(String rcuid) {
        this.rcuid = rcuid;
    }
}
