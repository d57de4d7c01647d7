package com.galvibex.galvibex;

/**
 * A comment on a course, at Comments/<course name>/<uid>. name is the course's name.
 */
public class Comments {
    String name, comment, uid, star;

    public Comments() {
    }

    public Comments(String name, String comment, String uid, String star) {
        this.name = name;
        this.comment = comment;
        this.uid = uid;
        this.star = star;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getUid() {
        return uid;
    }

    public String getStar() {
        return star;
    }
}
