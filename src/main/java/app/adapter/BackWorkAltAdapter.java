/*
 * Lists images from the app's assets folder, one per entry in paths, using the item_back_work2 row
 * layout and the same img_backoff view id as the first variant. Binding reads the asset
 * synchronously through loadAssetBitmap, shows it, and attaches a click handler. That handler
 * passes the tapped view and its position to the AltBackWorkClickListener given at construction,
 * skipping the call when the listener is null.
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

public class BackWorkAltAdapter extends RecyclerView.Adapter<BackWorkAltAdapter.BackWorkAltHolder>{
    public ArrayList<String> paths;
    public Context context;
    public LayoutInflater layoutInflater;
    public AltBackWorkClickListener altBackWorkClickListener;
    /**
     * Keeps just the bitmap from the latest bind; earlier rows keep theirs only through their
     * ImageViews.
     */
    public Bitmap bitmap;
    /**
     * Points at whichever row view was inflated last.
     */
    public View currentView;

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface AltBackWorkClickListener {
        void onItemClick(View view, int position);
    }

    public BackWorkAltAdapter(Context context, ArrayList<String> paths, AltBackWorkClickListener altBackWorkClickListener) {
        this.context = context;
        this.paths = paths;
        this.altBackWorkClickListener = altBackWorkClickListener;
        // The "layout_inflater" key matches Context.LAYOUT_INFLATER_SERVICE.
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
        // If the bytes are not a decodable image, decodeStream gives null, which the ImageView
        // then shows as no image.
        Bitmap decoded = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (Exception e) {
        }
        return decoded;
    }

    @Override
    public BackWorkAltHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.currentView = this.layoutInflater.inflate(R.layout.item_back_work2, viewGroup, false);
        return new BackWorkAltHolder(this.currentView);
    }

    @Override
    public void onBindViewHolder(BackWorkAltHolder backWorkAltHolder, final int i) {
        // Decoding runs on the thread doing the bind, once per bind, with no caching between binds
        // of the same path.
        this.bitmap = loadAssetBitmap(this.paths.get(i));
        BackWorkAltHolder.getImageView(backWorkAltHolder).setImageBitmap(this.bitmap);
        // The handler holds the bound position i, so the listener receives the index this row had
        // when it was last bound.
        backWorkAltHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BackWorkAltAdapter.this.altBackWorkClickListener != null) {
                    BackWorkAltAdapter.this.altBackWorkClickListener.onItemClick(view, i);
                }
            }
        });
    }

    /**
     * Holds the single ImageView, found by the img_backoff id that item_back_work2 must contain.
     */
    public class BackWorkAltHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BackWorkAltHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_backoff);
        }

        public static ImageView getImageView(BackWorkAltHolder backWorkAltHolder) {
            return backWorkAltHolder.imageView;
        }
    }

}
