package com.rentetra.CustomComponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A tile with two faces: it shows its drawable until toggleFlip turns it to its flipped drawable,
 * and back again on the next toggle.
 */
public class FlipImageView extends ImageView {
    private Drawable drawable;
    private Drawable flippedDrawable;
    private boolean flipped;

    public FlipImageView(Context context) {
        super(context);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        showFace();
    }

    public void setFlippedDrawable(Drawable flippedDrawable) {
        this.flippedDrawable = flippedDrawable;
        showFace();
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void toggleFlip() {
        flipped = !flipped;
        showFace();
    }

    private void showFace() {
        setImageDrawable(flipped ? flippedDrawable : drawable);
    }
}
