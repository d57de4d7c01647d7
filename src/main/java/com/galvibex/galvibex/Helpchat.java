package com.galvibex.galvibex;

/**
 * A help chat message. sms is the text, or "photo" for a picture whose URL is pic.
 */
public class Helpchat {
    String sms, uid, rcuid, pic;
    long time;

    public Helpchat() {
    }

    public Helpchat(String sms, String uid, String rcuid, long time) {
        this.sms = sms;
        this.uid = uid;
        this.rcuid = rcuid;
        this.time = time;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getUid() {
        return uid;
    }

    public String getRcuid() {
        return rcuid;
    }

    public long getTime() {
        return time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
