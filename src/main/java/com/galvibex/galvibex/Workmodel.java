package com.galvibex.galvibex;

/**
 * An entry of the wallet's Business/<uid> list.
 */
public class Workmodel {
    String name, price;
    long time;

    public Workmodel() {
    }
}
