/*
 * Holds one course record as eighteen string fields. It is built either empty, for Firebase to
 * fill through FirebaseRecyclerAdapter<Course> in Leveladapter, or all at once through the full
 * constructor, and the getters only return the fields.
 */
package com.galvibex.galvibex;

/**
 * A course stored at <uid>/<name>, where uid is the list it belongs to ("Course" or "Shop").
 * you is the YouTube video id and url a link.
 */
public class Course {
    /**
     * Leveladapter copies every field into DetailsActivity extras under the same names, except
     * image, which goes under img, and details, which goes under dd.
     */
    String name, image, line, details, price, rules1, rules2, rules3, rules4, users, id, you, uid, url, v1, v2, v3, v4;

    /**
     * Firebase needs this no-argument constructor to create a Course before filling it from a
     * snapshot.
     */
    public Course() {
    }

    /**
     * All eighteen parameters are strings taken in field order, so swapping two arguments still
     * compiles and stores values under the wrong field.
     */
    public Course(String name, String image, String line, String details, String price, String rules1, String rules2, String rules3, String rules4,
                  String users, String id, String you, String uid, String url, String v1, String v2, String v3, String v4) {
        this.name = name;
        this.image = image;
        this.line = line;
        this.details = details;
        this.price = price;
        this.rules1 = rules1;
        this.rules2 = rules2;
        this.rules3 = rules3;
        this.rules4 = rules4;
        this.users = users;
        this.id = id;
        this.you = you;
        this.uid = uid;
        this.url = url;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLine() {
        return line;
    }

    public String getDetails() {
        return details;
    }

    public String getPrice() {
        return price;
    }

    public String getRules1() {
        return rules1;
    }

    public String getRules2() {
        return rules2;
    }

    public String getRules3() {
        return rules3;
    }

    public String getRules4() {
        return rules4;
    }

    public String getUsers() {
        return users;
    }

    public String getId() {
        return id;
    }

    public String getYou() {
        return you;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getV1() {
        return v1;
    }

    public String getV2() {
        return v2;
    }

    public String getV3() {
        return v3;
    }

    public String getV4() {
        return v4;
    }
}
