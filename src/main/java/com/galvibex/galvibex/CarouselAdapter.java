/*
 * Declares an empty class with no fields or methods.
 */
package com.galvibex.galvibex;

public class CarouselAdapter {
}
