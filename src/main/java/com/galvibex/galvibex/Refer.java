/*
 * Plain holder of three strings with getters and setters, none of which validate their input.
 */
package com.galvibex.galvibex;

public class Refer {
    /**
     * These fields are package-private, so code in the same package can bypass the setters.
     */
    String Rcuid;
    String gname;
    String team;

    public Refer() {
    }

    /**
     * Leaves team null; only setTeam ever assigns it.
     */
    public Refer(String rcuid, String gname) {
        Rcuid = rcuid;
        this.gname = gname;
    }

    public String getRcuid() {
        return Rcuid;
    }

    public void setRcuid(String rcuid) {
        Rcuid = rcuid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
