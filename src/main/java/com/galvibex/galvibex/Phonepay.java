/*
 * Payment record stored in Firestore at Payments/{uid}. PayActivity writes it on submit and reads
 * it back through its snapshot listener. The flags off, ver and handred decide which section
 * PayActivity shows. The no-argument constructor lets Firestore rebuild the object, and fields
 * missing from a stored document keep their false or 0 defaults.
 */
package com.galvibex.galvibex;

public class Phonepay {
    /**
     * Epoch milliseconds from Date.getTime when the record is created.
     */
    long time =0;
    String name;
    String image;
    String state;
    String city;
    /**
     * PayActivity fills this with the "name" intent extra, not with the typed name.
     */
    String work;

    String num;
    /**
     * These three are boxed Booleans, read through getPay, getHandred and getOff. The rest are
     * primitives read through isX getters.
     */
    Boolean pay = false;
    Boolean handred = false;
Boolean off =false;

boolean pay500 = false;
    boolean pay5k = false;
    boolean pay10k = false;
    boolean ban = false;
    boolean ver = false;



    public Phonepay() {}


    /**
     * Sets only the submitted details, time and ver. pay, handred, off, ban and the pay500, pay5k
     * and pay10k flags stay false, so a document written with set stores them as false.
     */
    public Phonepay(String name, String image, String state, String city, String work, String num,long time,boolean ver) {
        this.name = name;
        this.image = image;
        this.state = state;
        this.city = city;
        this.work = work;
        this.num = num;
        this.time = time;
        this.ver = ver;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Boolean getPay() {
        return pay;
    }

    public void setPay(Boolean pay) {
        this.pay = pay;
    }

    public Boolean getHandred() {
        return handred;
    }

    public void setHandred(Boolean handred) {
        this.handred = handred;
    }

    public Boolean getOff() {
        return off;
    }

    public void setOff(Boolean off) {
        this.off = off;
    }

    public boolean isPay500() {
        return pay500;
    }

    public void setPay500(boolean pay500) {
        this.pay500 = pay500;
    }

    public boolean isPay5k() {
        return pay5k;
    }

    public void setPay5k(boolean pay5k) {
        this.pay5k = pay5k;
    }

    public boolean isPay10k() {
        return pay10k;
    }

    public void setPay10k(boolean pay10k) {
        this.pay10k = pay10k;
    }

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public boolean isVer() {
        return ver;
    }

    public void setVer(boolean ver) {
        this.ver = ver;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
