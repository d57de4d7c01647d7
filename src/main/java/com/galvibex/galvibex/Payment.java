/*
 * Plain data holder whose field initialisers act as defaults: coin, bonus and the counters start
 * at 0, level at 15000 and point at 100. A mapped record keeps these defaults for any property it
 * does not contain. It has a no-argument constructor and getter/setter pairs, the shape that
 * Firebase object mapping uses.
 */
package com.galvibex.galvibex;

public class Payment {

    long coin=0;
    long bonus =0;
    boolean win =false;
    long no=0;
    long no2 =0;
    /**
     * Read back as 15000 whenever the stored data has no level value.
     */
    long level = 15000;
    long group=0;
    private String link;

    /**
     * Initialised while link is still null, so img starts as null. Calling setLink later does not
     * change img.
     */
    String img=link;
    String ecode ;

    long sam=0;
    boolean b =false;
    long total =0;
    long last =0;
    long point  = 100;

    public Payment() {
    }
    /**
     * Sets only ecode. Every other field keeps its initialiser default.
     */
    public Payment(String ecode) {
        this.ecode = ecode;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getNo() {
        return no;
    }

    public void setNo(long no) {
        this.no = no;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public long getGroup() {
        return group;
    }

    public void setGroup(long group) {
        this.group = group;
    }

    public long getSam() {
        return sam;
    }

    public void setSam(long sam) {
        this.sam = sam;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getNo2() {
        return no2;
    }

    public void setNo2(long no2) {
        this.no2 = no2;
    }

    public long getBonus() {
        return bonus;
    }

    public void setBonus(long bonus) {
        this.bonus = bonus;
    }
}
