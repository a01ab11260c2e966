/*
 * Binds an array of drawable resource ids to a RecyclerView, one row per array entry, so positions
 * map one-to-one onto array indexes. Each row inflates item_back_work2 and shows its id's image in
 * img_backoff. A tap on a row calls onShaderSelected on the context with that row's position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

/**
 * A row of texture swatches, one per drawable id. Tapping one tells the hosting context, which
 * must implement ShaderSelectListener.
 */
public class ShaderAdapter extends RecyclerView.Adapter<ShaderAdapter.ShaderHolder> {
    public int[] shaders;
    public Context context;
    public ItemType itemType;

    public interface ShaderSelectListener {
        void onShaderSelected(int position);
    }

    public ShaderAdapter(Context context, int[] shaders, ItemType itemType) {
        this.context = context;
        this.shaders = shaders;
        this.itemType = itemType;
    }

    @Override
    public int getItemCount() {
        return this.shaders.length;
    }

    @Override
    public ShaderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing viewGroup still
        // gives the row layout params from its parent.
        return new ShaderHolder(LayoutInflater.from(this.context).inflate(R.layout.item_back_work2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ShaderHolder holder, final int i) {
        holder.imageView.setImageResource(this.shaders[i]);
        // The listener is set again on every bind because holders are recycled, so each row
        // reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ShaderSelectListener) ShaderAdapter.this.context).onShaderSelected(i);
            }
        });
    }

    public class ShaderHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ShaderHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_backoff);
        }
    }
}
