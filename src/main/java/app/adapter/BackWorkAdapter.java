/*
 * Shows one image per entry in paths, each read from the app's assets folder and placed into an
 * item_back_work1 row. Each bind decodes its asset on the calling thread through loadAssetBitmap
 * and puts it on the row's ImageView. A tap is then passed, with its row position, to the
 * BackWorkClickListener given at construction, if that listener is not null.
 */
package app.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

import java.io.InputStream;
import java.util.ArrayList;

public class BackWorkAdapter extends RecyclerView.Adapter<BackWorkAdapter.BackWorkHolder>{
    public ArrayList<String> paths;
    public Context context;
    public LayoutInflater layoutInflater;
    public BackWorkClickListener backWorkClickListener;
    /**
     * Holds only the most recently decoded bitmap; each bind overwrites it.
     */
    public Bitmap bitmap;
    /**
     * Refers to the last row view inflated, replaced on each onCreateViewHolder call.
     */
    public View currentView;

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface BackWorkClickListener {
        void onItemClick(View view, int position);
    }

    public BackWorkAdapter(Context context, ArrayList<String> paths, BackWorkClickListener backWorkClickListener) {
        this.context = context;
        this.paths = paths;
        this.backWorkClickListener = backWorkClickListener;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE, so this
        // fetches the system LayoutInflater.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * The path is relative to the assets root. Any exception from assets.open is caught here, and
     * the stream then stays null. The stream is closed once decoded.
     */
    public Bitmap loadAssetBitmap(String path) {
        InputStream inputStream = null;
        AssetManager assets = this.context.getAssets();
        try {
            inputStream = assets.open(path);
        } catch (Exception e) {
        }
        // BitmapFactory.decodeStream returns null when the data cannot be decoded as an image, and
        // that null is returned as is.
        Bitmap decoded = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (Exception e) {
        }
        return decoded;
    }

    @Override
    public BackWorkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.currentView = this.layoutInflater.inflate(R.layout.item_back_work1, viewGroup, false);
        return new BackWorkHolder(this.currentView);
    }


    @Override
    public void onBindViewHolder(BackWorkHolder backWorkHolder, final int i) {
        // The asset is decoded afresh on every bind, even when a recycled holder is rebound to a
        // position it showed before.
        this.bitmap = loadAssetBitmap(this.paths.get(i));
        BackWorkHolder.getImageView(backWorkHolder).setImageBitmap(this.bitmap);
        // Position i is captured at bind time and handed unchanged to the listener.
        backWorkHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BackWorkAdapter.this.backWorkClickListener != null) {
                    BackWorkAdapter.this.backWorkClickListener.onItemClick(view, i);
                }
            }
        });
    }


    public class BackWorkHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BackWorkHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_backoff);
        }

        public static ImageView getImageView(BackWorkHolder backWorkHolder) {
            return backWorkHolder.imageView;
        }
    }
}
