// Stand-in for the image carousel library, which no registry serves (see README.md, "Stand-ins").
package org.imaginativeworld.whynotimagecarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;

/**
 * Stand-in for the image carousel view library (not served): keeps the items added to it and
 * shows their images (loaded with Picasso) one at a time; a tap shows the next one.
 */
public class ImageCarousel extends FrameLayout {

    private int current;

    public ImageCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> show(current + 1));
    }

    public void addData(CarouselItem item) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Picasso.get().load(item.imageUrl).into(image);
        show(current);
    }

    private void show(int index) {
        current = index % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}
