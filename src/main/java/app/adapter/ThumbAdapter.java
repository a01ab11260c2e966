/*
 * Shows a list of drawable thumbnails with labels taken from two parallel arrays, ThumbId and
 * ThumbLabel; the row count comes from ThumbId alone. Each new holder first shows the shared
 * defaultBitmap, and binding then replaces it with the drawable resource for its position. A tap
 * passes the view and position to the ThumbClickListener when one is set, then rebinds every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
    /**
     * Drawable resource ids. ThumbLabel must have at least as many entries, or binding a later row
     * throws ArrayIndexOutOfBoundsException.
     */
    public int[] ThumbId;
    public Context context;
    public LayoutInflater layoutInflater;
    public ThumbClickListener thumbClickListener;
    public String[] ThumbLabel;
    /**
     * Placeholder shown by each holder from creation until its first bind.
     */
    public Bitmap defaultBitmap;
    public View currentView;

    public interface ThumbClickListener {
        void onItemClick(View view, int i);
    }

    @Override
    public int getItemCount() {
        return this.ThumbId.length;
    }

    public ThumbAdapter(Context context, String[] labels, int[] thumbIds, ThumbClickListener thumbClickListener, Bitmap bitmap) {
        this.context = context;
        this.ThumbLabel = labels;
        this.thumbClickListener = thumbClickListener;
        this.defaultBitmap = bitmap;
        this.ThumbId = thumbIds;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.currentView = this.layoutInflater.inflate(R.layout.item_thumb, viewGroup, false);
        return new ThumbHolder(this.currentView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder thumbHolder, final int i) {
        ThumbHolder.getThumbnail(thumbHolder).setImageResource(this.ThumbId[i]);
        // Concatenating with "" turns a null label into the text "null" instead of passing null to
        // setText.
        ThumbHolder.getLabel(thumbHolder).setText("" + this.ThumbLabel[i]);
        thumbHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThumbAdapter.this.thumbClickListener != null) {
                    ThumbAdapter.this.thumbClickListener.onItemClick(view, i);
                }
                // Runs whether or not a listener is set, rebinding all rows after each tap.
                ThumbAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ThumbHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView1);
            this.textView = view.findViewById(R.id.tv);
            // Runs once per holder at creation. onBindViewHolder then sets the resource image over
            // it, so the bitmap shows only until the first bind.
            this.imageView.setImageBitmap(ThumbAdapter.this.defaultBitmap);
        }

        public static ImageView getThumbnail(ThumbHolder thumbHolder) {
            return thumbHolder.imageView;
        }

        public static TextView getLabel(ThumbHolder thumbHolder) {
            return thumbHolder.textView;
        }
    }
}
