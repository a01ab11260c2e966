/*
 * Tests for TextActivity1, the text-styling screen. `addText` opens the add-text dialog, types the
 * words and presses done. Each style tool then changes `EditShowActivity.textStickerPrototype`,
 * the static sticker that the added text becomes, and the tests read its Paint through
 * Robolectric's Paint and Typeface shadows to check font, colour, shader and shadow layer. Tools
 * tapped before any text is added only show a toast. The last test starts the screen from
 * EditShowActivity and feeds the result back, so the styled sticker appears in the editor.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.LinearGradient;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import common.AdConfig;
import common.AppState;
import sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class TextActivity1Test {

    private TextActivity1 text;
    /**
     * The text colour the tests expect by default and again after the no-shader item is chosen.
     */
    private final int bluer = 0xFF1E50C8;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // An empty intent: the screen starts with no extras, unlike the launch from the editor in
        // the save test.
        text = Robolectric.buildActivity(TextActivity1.class, new Intent()).setup().get();
        TestSupport.idle();
    }

    /**
     * Returns the dialog so a caller can check whether it stayed open, as it does when the text is
     * rejected.
     */
    private Dialog addText(String words) {
        text.addTextView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText(words);
        dialog.findViewById(R.id.donetext_button).performClick();
        return dialog;
    }

    private static TextSticker proto() {
        // The styles are checked on this static prototype. `assertSame` in the first test shows
        // that the sticker placed in the view is this same object.
        return EditShowActivity.textStickerPrototype;
    }

    private static void touch(View view, float x) {
        // Sends only a DOWN event at x on the vertical middle, which is enough for the bars to
        // pick a value; for example, width/2 lands in the middle of the colour bar.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
    }

    /** Opens a tool's panel and taps the item at a position of its list. */
    private void tap(View tool, RecyclerView list, int position) {
        // Passing null skips opening a panel. The tests do this for the gradient list, which is
        // tapped right after text is added without first opening a tool.
        if (tool != null) {
            tool.performClick();
            TestSupport.idle();
        }
        // Scrolling and then idling lays out the row, so the view-holder lookup below does not
        // return null for an off-screen position.
        list.scrollToPosition(position);
        TestSupport.idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Gradient rows react on their inner `gradient_touch_view`; rows of the other lists react
        // on the row itself.
        View target = item.findViewById(R.id.gradient_touch_view);
        (target != null ? target : item).performClick();
    }

    private static Paint paint(TextSticker sticker) {
        return sticker.textPaint;
    }

    private static String font(Paint paint) {
        // Robolectric's Typeface shadow keeps the family name it was created from, which here is
        // the asset path, such as "fonts/font_7.ttf".
        return shadowOf(paint.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void addTextDialogRejectsEmptyTextThenAddsTheSticker() {
        // Empty text is refused: a toast appears, the dialog stays open and no sticker is added.
        Dialog dialog = addText("");
        assertEquals("Please Enter Text..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(text.stickerView.stickers.isEmpty());
        assertEquals(View.VISIBLE, text.addTextView.getVisibility());

        EditText edit = dialog.findViewById(R.id.edittext_dialog);
        // "Helloo" with the cursor at index 6, the end; a DEL key sent through the dialog removes
        // the last character, leaving "Hello".
        edit.setText("Helloo");
        edit.setSelection(6);
        TestSupport.idle();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.findViewById(R.id.donetext_button).performClick();
        assertFalse(dialog.isShowing());
        // The add-text control hides once a sticker exists.
        assertEquals(View.GONE, text.addTextView.getVisibility());
        assertEquals(1, text.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) text.stickerView.stickers.get(0);
        assertSame(sticker, proto());
        assertEquals("Hello", sticker.getText().toString());
        // The default font is font_7 and the default colour is the blue above.
        assertEquals("fonts/font_7.ttf", font(paint(sticker)));
        assertEquals(bluer, paint(sticker).getColor());
    }

    @Test
    public void everyToolAndSaveAskForTextFirst() {
        // The four style tools and save, each tapped with no text added.
        View[] buttons = {text.fontsButton, text.colorButton, text.shadowButton, text.shadersButton,
                text.findViewById(R.id.save)};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // Each tap must add exactly one toast, so after the i-th button the count is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Add Some Text", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, text.fontRecyclerLayout.getVisibility());
        assertEquals(View.GONE, text.textShadowLayout.getVisibility());
        assertEquals(View.GONE, text.shadersLayout.getVisibility());
        // Without text, the colour button must not open its wheel dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(text.isFinishing());
    }

    @Test
    public void fontTapSetsThatFont() {
        addText("Hello");
        // The font at list position p is font_(p + 1): position 2 gives font_3, and position 4 in
        // the save test gives font_5.
        tap(text.fontsButton, text.fontRecycler, 2);
        assertEquals(View.VISIBLE, text.fontRecyclerLayout.getVisibility());
        assertEquals(View.GONE, text.textColorLayout.getVisibility());
        assertEquals("fonts/font_3.ttf", font(paint(proto())));
    }

    @Test
    public void colourBarColoursEveryCharacterAndClearsAGradient() {
        addText("Hey");
        // A gradient is set first so that the next step can show the colour bar clearing it.
        tap(null, text.gradientRecycler, 1);
        assertSame(text.gradient, paint(proto()).getShader());
        // A touch on the colour bar removes the shader and colours the text through spans rather
        // than through the paint colour.
        touch(text.textColorSeekBar, text.textColorSeekBar.getWidth() / 2f);
        assertNull(paint(proto()).getShader());
        Spanned styled = (Spanned) proto().getText();
        assertEquals("Hey", styled.toString());
        int color = styled.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
        assertEquals(0xFF, Color.alpha(color));
        // Each of the three characters carries exactly one span, and all spans hold the same
        // opaque colour.
        for (int i = 0; i < 3; i++) {
            ForegroundColorSpan[] spans = styled.getSpans(i, i + 1, ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(color, spans[0].getForegroundColor());
        }
    }

    @Test
    public void gradientTapSetsItsGradient() throws Exception {
        addText("Hey");
        tap(null, text.gradientRecycler, 1);
        assertSame(text.gradient, paint(proto()).getShader());
        // Reads LinearGradient's private `mColorLongs` through reflection to get the two end
        // colours of the gradient that was set.
        Field colors = LinearGradient.class.getDeclaredField("mColorLongs");
        colors.setAccessible(true);
        long[] ends = (long[]) colors.get(text.gradient);
        // Gradient item 1 runs from #DD5E89 to #031cbc.
        assertEquals(Color.parseColor("#DD5E89"), Color.toArgb(ends[0]));
        assertEquals(Color.parseColor("#031cbc"), Color.toArgb(ends[1]));
    }

    @Test
    public void wheelDialogOkSetsTheColourInPlaceOfAGradient() {
        addText("Hey");
        tap(null, text.gradientRecycler, 1);
        text.colorButton.performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour wheel is the first child of the AlertDialog's custom view.
        View wheel = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // Treats the wheel as six cells across. An UP event at the centre of the top-left cell
        // selects red.
        float cell = wheel.getWidth() / 6f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell / 2, cell / 2, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Color.RED, paint(proto()).getColor());
        assertNull(paint(proto()).getShader());
        // The chosen colour is also stored in `AdConfig.textColor`.
        assertEquals(Color.RED, AdConfig.textColor);
        assertEquals("Hey", proto().getText().toString());
    }

    @Test
    public void shadowBarAndSlidersSetTheShadow() {
        addText("Hey");
        text.shadowButton.performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, text.textShadowLayout.getVisibility());
        // Touching the shadow colour bar at x = 0 gives an opaque colour and a starting shadow of
        // radius 1, dx 2 and dy 2.
        touch(text.shadowColorSeekBar, 0);
        int color = text.shadowColor;
        assertEquals(0xFF, Color.alpha(color));
        assertShadow(1, 2, 2, color);
        // The intensity slider sets the radius directly: progress 8 gives radius 8.
        text.shadowIntensitySeekBar.setProgress(8);
        assertShadow(8, 2, 2, color);
        // The offsets fit progress minus 10: X 15 gives dx 5, Y 4 gives dy -6, and X 10 gives dx
        // 0.
        text.shadowXSeekBar.setProgress(15);
        text.shadowYSeekBar.setProgress(4);
        assertShadow(8, 5, -6, color);
        text.shadowXSeekBar.setProgress(10);
        assertShadow(8, 0, -6, color);
    }

    private static void assertShadow(float radius, float dx, float dy, int color) {
        ShadowPaint shadow = shadowOf(paint(proto()));
        assertEquals(radius, shadow.getShadowRadius(), 0);
        assertEquals(dx, shadow.getShadowDx(), 0);
        assertEquals(dy, shadow.getShadowDy(), 0);
        assertEquals(color, shadow.getShadowColor());
    }

    @Test
    public void shaderTapSetsABitmapShaderAndNoShaderClearsIt() {
        addText("Hey");
        // Shader item 2 sets a BitmapShader and removes the shadow layer, so the radius reads 0.
        tap(text.shadersButton, text.shadersRecycler, 2);
        assertEquals(View.VISIBLE, text.shadersLayout.getVisibility());
        assertTrue(paint(proto()).getShader() instanceof BitmapShader);
        assertEquals(0, shadowOf(paint(proto())).getShadowRadius(), 0);
        // Item 0 clears the shader and brings back the default blue.
        tap(null, text.shadersRecycler, 0);
        assertNull(paint(proto()).getShader());
        assertEquals(bluer, paint(proto()).getColor());
    }

    @Test
    public void saveHandsTheStyledTextToTheEditor() throws Exception {
        // Grants permissions and supplies a layout mode and 20×20 base and frame bitmaps so that
        // EditShowActivity can start.
        TestSupport.grantPermissions();
        AppState.layoutMode = "pr";
        AppState.baseBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        AppState.frameBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EditShowActivity editor = Robolectric.buildActivity(EditShowActivity.class).setup().get();
        // The editor's text button starts TextActivity1 for a result; the recorded intent is
        // reused so the screen runs with the editor's request.
        editor.findViewById(R.id.img_textAdd).performClick();
        TestSupport.idle();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity1.class.getName(), request.getComponent().getClassName());
        text = Robolectric.buildActivity(TextActivity1.class, request).setup().get();
        TestSupport.idle();

        addText("Hello");
        tap(text.fontsButton, text.fontRecycler, 4);
        text.colorButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        text.shadowButton.performClick();
        TestSupport.idle();
        touch(text.shadowColorSeekBar, 0);
        text.shadowIntensitySeekBar.setProgress(6);
        text.findViewById(R.id.save).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // Hands RESULT_OK back to the editor, which must add one sticker carrying the styled text,
        // font, colour and shadow.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, editor.mainStickerView.stickers.size());
        TextSticker sticker = (TextSticker) editor.mainStickerView.stickers.get(0);
        assertEquals("Hello", sticker.getText().toString());
        assertEquals("fonts/font_5.ttf", font(paint(sticker)));
        assertEquals(Color.WHITE, paint(sticker).getColor());
        ShadowPaint shadow = shadowOf(paint(sticker));
        assertEquals(6, shadow.getShadowRadius(), 0);
        // dx stays at its starting value of 2 because the X slider was not moved.
        assertEquals(2, shadow.getShadowDx(), 0);
        assertEquals(text.shadowColor, shadow.getShadowColor());
    }
}
