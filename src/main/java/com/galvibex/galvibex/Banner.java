/*
 * A plain data holder of six strings, with a no-argument constructor and a getter and setter for
 * each field, which is the bean shape that Firebase's object mapping uses to read and write
 * records.
 */
package com.galvibex.galvibex;

public class Banner {
    String Ads;
    String id;
    String offer;
    String work;
    String brand;
    String mehfoo;

    public Banner() {
    }

    /**
     * Copies all six values in the order ads, id, offer, work, brand, mehfoo. The field Ads is
     * capitalized, so it is assigned without this.
     */
    public Banner(String ads, String id, String offer, String work, String brand, String mehfoo) {
        Ads = ads;
        this.id = id;
        this.offer = offer;
        this.work = work;
        this.brand = brand;
        this.mehfoo = mehfoo;
    }

    public String getAds() {
        return Ads;
    }

    public void setAds(String ads) {
        Ads = ads;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMehfoo() {
        return mehfoo;
    }

    public void setMehfoo(String mehfoo) {
        this.mehfoo = mehfoo;
    }
}
