/*
 * Data holder for bank and UPI payout details tied to a uid. The no-argument constructor and the
 * getter/setter pairs give it the shape used by Firebase object mapping. The property names follow
 * the getters, for example getAc maps to ac.
 */
package com.galvibex.galvibex;

public class Payments {

    String name,bankname,ac,ifsc,scan,upi,uid;

    public Payments(){}



    /**
     * All seven parameters are Strings in a fixed order, so swapping two of them still compiles
     * but stores the values under the wrong fields.
     */
    public Payments(String name,String bankname, String ac,String ifsc, String scan, String upi, String uid) {
        this.name = name;
        this.bankname = bankname;
        this.ac = ac;
        this.ifsc = ifsc;
        this.scan = scan;
        this.upi = upi;
        this.uid = uid;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getScan() {
        return scan;
    }

    public void setScan(String scan) {
        this.scan = scan;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
