/*
 * Shows a fixed row of 16 two-colour gradient swatches and reports which one the user picks. Each
 * bind builds a vertical LinearGradient for its position and sets it as the shader of the swatch
 * title's text paint. It then paints that row's sel_btn background red if it is the selected
 * position, white otherwise. A tap tells the hosting context, which must implement
 * ColorSelectListener, the chosen index. It then stores that index in selectedPosition and rebinds
 * every row, so only that row shows red.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
    /**
     * Each entry must be a valid string for Color.parseColor, which throws
     * IllegalArgumentException on a malformed one. Some switch cases take both ends of their
     * gradient from this array by index; the rest use hex literals inline.
     */
    public String[] colors = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};
    public Context context;
    /**
     * -1 matches no position, so every swatch starts white until the first tap.
     */
    public int selectedPosition = -1;

    /**
     * Must be implemented by the Context passed to the constructor; onColorSelected receives the
     * tapped position, 0 to 15.
     */
    public interface ColorSelectListener {
        void onColorSelected(int i);
    }

    @Override
    public int getItemCount() {
        // Fixed at 16, so the positions bound run from 0 to 15. Adding a swatch means raising this
        // count as well as adding its switch case.
        return 16;
    }

    public GradientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GradientHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GradientHolder(LayoutInflater.from(this.context).inflate(R.layout.gradient_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, final int i) {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(5.0f);
        // Every case builds the same kind of gradient: straight down from y=0 to y=50 px, with the
        // first colour at stop 0 and the second at stop 1. Past 50 px, MIRROR runs it back from
        // the second colour to the first over the next 50 px, and so on. Only the colour pair
        // differs between positions.
        switch (i) {
            case 0:
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                // A shader on a TextView's paint fills the text glyphs with the gradient in place
                // of the plain text colour.
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient);
                paintDrawable.getPaint().setShader(linearGradient);
                break;
            case 1:
                LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#031cbc")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient2);
                paintDrawable.getPaint().setShader(linearGradient2);
                break;
            case 2:
                LinearGradient linearGradient3 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient3);
                paintDrawable.getPaint().setShader(linearGradient3);
                break;
            case 3:
                // Cases 3, 5, 6, 7 and 10 read both ends from colors by index; case 6 pairs index
                // 12 with index 8.
                LinearGradient linearGradient4 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colors[3]), Color.parseColor(this.colors[4])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient4);
                paintDrawable.getPaint().setShader(linearGradient4);
                break;
            case 4:
                LinearGradient linearGradient5 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient5);
                paintDrawable.getPaint().setShader(linearGradient5);
                break;
            case 5:
                LinearGradient linearGradient6 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colors[5]), Color.parseColor(this.colors[6])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient6);
                paintDrawable.getPaint().setShader(linearGradient6);
                break;
            case 6:
                LinearGradient linearGradient7 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colors[12]), Color.parseColor(this.colors[8])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient7);
                paintDrawable.getPaint().setShader(linearGradient7);
                break;
            case 7:
                LinearGradient linearGradient8 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colors[9]), Color.parseColor(this.colors[10])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient8);
                paintDrawable.getPaint().setShader(linearGradient8);
                break;
            case 8:
                LinearGradient linearGradient9 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient9);
                paintDrawable.getPaint().setShader(linearGradient9);
                break;
            case 9:
                LinearGradient linearGradient10 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ff7900")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient10);
                paintDrawable.getPaint().setShader(linearGradient10);
                break;
            case 10:
                LinearGradient linearGradient11 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colors[1]), Color.parseColor(this.colors[2])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient11);
                paintDrawable.getPaint().setShader(linearGradient11);
                break;
            case 11:
                LinearGradient linearGradient12 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient12);
                paintDrawable.getPaint().setShader(linearGradient12);
                break;
            case 12:
                LinearGradient linearGradient13 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#b721ff"), Color.parseColor("#21d4fd")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient13);
                paintDrawable.getPaint().setShader(linearGradient13);
                break;
            case 13:
                LinearGradient linearGradient14 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient14);
                paintDrawable.getPaint().setShader(linearGradient14);
                break;
            case 14:
                LinearGradient linearGradient15 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#75102e")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient15);
                paintDrawable.getPaint().setShader(linearGradient15);
                break;
            case 15:
                LinearGradient linearGradient16 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient16);
                paintDrawable.getPaint().setShader(linearGradient16);
                break;
            case 16:
                LinearGradient linearGradient17 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                GradientHolder.getTitle(holder).getPaint().setShader(linearGradient17);
                paintDrawable.getPaint().setShader(linearGradient17);
                break;
        }
        // The cast in onClick throws ClassCastException if the context does not implement
        // ColorSelectListener. The listener is told before selectedPosition changes.
        GradientHolder.getTouchView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ColorSelectListener) GradientAdapter.this.context).onColorSelected(i);
                GradientAdapter.this.selectedPosition = i;
                // Rebinding all rows is what turns the previously selected swatch back to white.
                GradientAdapter.this.notifyDataSetChanged();
            }
        });
        // Evaluated on every bind, so the highlight follows selectedPosition rather than the
        // holder object. The selected row gets opaque red and the rest opaque white.
        GradientHolder.getSelectButton(holder).setBackgroundColor(this.selectedPosition == i ? Color.RED : Color.WHITE);
    }

    /**
     * title carries the gradient-filled text, touchView receives taps, and selectbutton is the
     * background that shows selection.
     */
    public class GradientHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View touchView;
        public RelativeLayout selectbutton;

        public GradientHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.bt_gradient);
            this.touchView = view.findViewById(R.id.gradient_touch_view);
            this.selectbutton = view.findViewById(R.id.sel_btn);
        }

        public static TextView getTitle(GradientHolder gradientHolder) {
            return gradientHolder.title;
        }

        public static View getTouchView(GradientHolder gradientHolder) {
            return gradientHolder.touchView;
        }

        public static RelativeLayout getSelectButton(GradientHolder gradientHolder) {
            return gradientHolder.selectbutton;
        }
    }
}
