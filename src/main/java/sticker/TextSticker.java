package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker showing text, laid out by a StaticLayout so spans in styled text show. Setters take
 * effect on the next draw; refresh() lays the text out at once. A change of size keeps the centre.
 */
public class TextSticker extends Sticker {

    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public CharSequence text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout layout;
    public boolean dirty = true;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        dirty = true;
    }

    public CharSequence getText() {
        return text;
    }

    /** The text becomes this spannable, spans and all. */
    public void setStyledText(Spannable text) {
        setText(text);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        dirty = true;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        dirty = true;
    }

    /** A radius of 0 clears the shadow. */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        dirty = true;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        dirty = true;
    }

    /** Paints the text with the shader; null goes back to the flat colour. */
    public void setShader(Shader shader) {
        textPaint.setShader(shader);
        dirty = true;
    }

    /** Measures and lays out the text with the current style. */
    @SuppressWarnings("deprecation")
    public void refresh() {
        StaticLayout old = layout;
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        layout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, true);
        if (old != null) {
            matrix.preTranslate((old.getWidth() - layout.getWidth()) / 2f,
                    (old.getHeight() - layout.getHeight()) / 2f);
        }
        dirty = false;
    }

    private StaticLayout currentLayout() {
        if (dirty || layout == null) {
            refresh();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return currentLayout().getWidth();
    }

    @Override
    public int getHeight() {
        return currentLayout().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        StaticLayout textLayout = currentLayout();
        canvas.save();
        canvas.concat(matrix);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
