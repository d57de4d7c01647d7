/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvibex.galvibex;

public class line {
}
