/*
 * Holds a sticker made of an image view, four edge handles and four icons, all public fields that
 * the caller must assign before any method here runs, since the constructor sets none of them.
 * setFlip redraws mainBitmap mirrored when the flip flag changes, unless the sticker is frozen,
 * and then shows every control. setColor tints the image through a color filter, and setLocation
 * drops stickerLayout at a random spot inside its parent. The image id is stickerLayout's id plus
 * a counter, and opacity is read from and written to the image view's alpha.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * setImageId: each call raises idCounter, so the id grows by one per call. For
 * example, a stickerLayout id of 100 gives 100, then 101, and so on.
 */
@SuppressLint("ViewConstructor")
public class ImageSticker extends FrameLayout {

    public FrameLayout stickerLayout;
    public ImageView imageView;
    public RelativeLayout leftHandle, rightHandle, topHandle, bottomHandle;
    public ImageView deleteIcon, scaleIcon, overlayIcon, rotateIcon;
    public boolean frozen;
    public boolean inTouch;
    public int idCounter;
    public int imageId;
    public Bitmap rootBitmap, mainBitmap;
    public boolean flip;
    public FrameLayout parentLayout;
    public OperationListener operationListener;

    /**
     * Passes a null context to FrameLayout and assigns no field, so every view reference starts
     * null.
     */
    protected ImageSticker() {
        super(null);
    }

    public void showControls() {
        deleteIcon.setVisibility(VISIBLE);
        scaleIcon.setVisibility(VISIBLE);
        rotateIcon.setVisibility(VISIBLE);
        overlayIcon.setVisibility(VISIBLE);
        leftHandle.setVisibility(VISIBLE);
        rightHandle.setVisibility(VISIBLE);
        topHandle.setVisibility(VISIBLE);
        bottomHandle.setVisibility(VISIBLE);
    }

    public boolean getFlip() { return flip; }

    public int getImageID() {
        // A mismatch assigns a fresh id through setImageId, and a match returns the stored value
        // without touching the counter. The first call on a view that has no id also counts as a
        // mismatch, since imageId starts at 0 while such a view reports View.NO_ID.
        if (imageView.getId() != imageId) setImageId();
        return imageId;
    }

    public ImageView getImageView() { return imageView; }

    public boolean getIsInTouch() { return inTouch; }

    public Bitmap getMainBitmap() { return mainBitmap; }

    public float getOpacity() { return imageView.getAlpha(); }

    public Bitmap getRootBitmap() { return rootBitmap; }

    public void setColor(int color){

        imageView.getDrawable().setColorFilter(null);
        // Each output red, green and blue is 0.33 times the sum of the pixel's three channels plus
        // that channel of color, and alpha is kept. A gray pixel 90,90,90 under pure red gives
        // about 344 for red, clamped to 255, and 89 for green and blue.
        imageView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33F, 0.33F, 0.33F, 0.0F, Color.red(color), 0.33F, 0.33F, 0.33F, 0.0F, Color.green(color), 0.33F, 0.33F, 0.33F, 0.0F, Color.blue(color), 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        // The tag keeps the chosen color on the view so it can be read back later.
        imageView.setTag(color);
        // Fires whatever long-click listener stickerLayout has, after the filter is in place.
        stickerLayout.performLongClick();
    }

    public void setFlip(boolean flip) {

        boolean mirror = this.flip != flip;
        this.flip = flip;
        // The flag above is stored even while frozen, but the bitmap and the controls are left
        // untouched.
        if(!frozen) {
            // The cast throws ClassCastException unless the sticker sits directly in a
            // FrameLayout.
            parentLayout = (FrameLayout) this.getParent();
            parentLayout.performClick();
            Bitmap flippedImage;
            Matrix tranform = new Matrix();
            if (mirror)
                tranform.preScale(-1.0f, 1.0f);
            // mainBitmap is replaced by the result, so the current image is mirrored only when
            // the flag changes; otherwise the identity matrix only copies it.
            flippedImage =  mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), tranform, true);

            imageView.setImageBitmap(flippedImage);
            showControls();
            invalidate();
        }
    }

    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    /**
     * getImageID calls this too, but only while imageView does not carry the id yet.
     */
    public void setImageId() {
            imageId = stickerLayout.getId() + idCounter;
            imageView.setId(imageId);
            idCounter ++;
    }

    public void setLocation() {
        double randx,randy;
        parentLayout = (FrameLayout) this.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerLayout.getLayoutParams();
        // Each random margin lies between 0 and the parent size minus 400 pixels. A parent 1000
        // high gives a top margin from 0 to 599, and a parent under 400 high gives a negative one.
        randy = Math.random() *(parentLayout.getHeight() - 400);
        params.topMargin = (int)randy;
        randx = Math.random() *(parentLayout.getWidth() - 400);
        params.leftMargin = (int)randx;
        stickerLayout.setLayoutParams(params);
    }

    public void setOpacity(float value){
        imageView.setAlpha(value);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setisIntouch(boolean intouch)
    {
        inTouch=intouch;
        invalidate();
    }

    public interface OperationListener {

    }

}
