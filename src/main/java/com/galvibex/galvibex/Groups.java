/*
 * Holds a groupname and ruid; GroupUserAdapter treats groupname as the user id whose profile and
 * coin count each row displays.
 */
package com.galvibex.galvibex;

public class Groups {
    String groupname;
    String ruid;

    public Groups() {

    }

    public Groups(String groupname, String ruid) {
        this.groupname = groupname;
        this.ruid = ruid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }
}
