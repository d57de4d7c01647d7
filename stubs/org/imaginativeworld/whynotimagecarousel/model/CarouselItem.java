// Stand-in for the image carousel library, which no registry serves (see README.md, "Stand-ins").
package org.imaginativeworld.whynotimagecarousel.model;

/** Stand-in for the image carousel library's item (see ImageCarousel): one image URL. */
public class CarouselItem {

    public final String imageUrl;

    public CarouselItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
