package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Lists the sticker images from the app's assets, one cell per entry in paths, and reports taps
 * by adapter position.
 */
public class StickerAdapter extends BackWorkAdapter {

    public interface OnStickerClickListener extends BackWorkClickListener {
    }

    public StickerAdapter(Context context, ArrayList<String> paths, OnStickerClickListener onStickerClickListener) {
        super(context, paths, onStickerClickListener);
    }

    public Bitmap loadSticker(String path) {
        return loadAssetBitmap(path);
    }
}
