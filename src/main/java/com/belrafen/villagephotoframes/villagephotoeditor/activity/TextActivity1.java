/*
 * Runs a text-editing screen where the user types text in a full-screen dialog, places it as a
 * sticker on a StickerViewText, and then changes its font, flat or per-character colour, gradient,
 * bitmap shader and shadow from toolbar panels. Every edit goes through the static
 * EditShowActivity.textStickerPrototype. onCreate sets it to a fresh TextSticker, and the dialog's
 * done button replaces it with the sticker the view reports as current after savedTextSticker is
 * added. Shadow settings live in four int fields and are pushed together on each change, because
 * every setShadowLayer call takes all four. Save copies the prototype's text, paint typeface,
 * shader and colour, plus the shadow fields, into static AdConfig fields, sets RESULT_OK and
 * finishes. The static get and set helpers let the anonymous listeners and the inner FontAdapter
 * reach those fields.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.Util.ColorSeekBar;
import com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext.StickerViewText;

import common.AdConfig;
import common.ShaderConfig;

import base.BaseActivity;

import app.adapter.GradientAdapter;
import app.adapter.ShaderAdapter;
import app.adapter.ItemType;

import sticker.Sticker;
import sticker.TextSticker;

/**
 * Serves as the listener for both GradientAdapter (through onColorSelected) and ShaderAdapter
 * (through onShaderSelected); onCreate passes this to each adapter, and each callback gets the
 * tapped item position.
 */
public class TextActivity1 extends BaseActivity implements ShaderAdapter.ShaderSelectListener, GradientAdapter.ColorSelectListener {

    /**
     * Stays visible until text is added, and the toolbar buttons and save treat its visibility as
     * the "no text yet" guard. Only the dialog's done button hides it.
     */
    public TextView addTextView;
    /**
     * Holds the placed text sticker; every edit handler calls setLocked(false) on it before
     * changing the prototype.
     */
    public StickerViewText stickerView;
    /**
     * Filled from the view's current sticker after text is added, and checked there only for being
     * a TextSticker.
     */
    public Sticker currentSticker;
    /**
     * Reassigned to the dialog's field each time showTextDialog runs, so it always points at the
     * latest dialog; hideKeyboard needs its window token.
     */
    public EditText editText;
    public RecyclerView fontRecycler;
    public LinearLayout colorButton, shadowButton, shadersButton, fontsButton;
    public LinearLayout fontRecyclerLayout,textColorLayout, textShadowLayout, shadersLayout;
    public ColorSeekBar textColorSeekBar, shadowColorSeekBar;
    public RecyclerView gradientRecycler, shadersRecycler;
    /**
     * The X and Y bars start at progress 10, which maps to an offset of 0, while the intensity
     * bar's progress becomes the shadow radius directly.
     */
    public SeekBar shadowXSeekBar, shadowYSeekBar, shadowIntensitySeekBar;
    public DisplayMetrics displayMetrics;
    /**
     * Shadow state that is passed in full to every setShadowLayer call. All four start at 0, so
     * until the user picks a shadow colour the colour is 0, which is fully transparent in ARGB.
     */
    public int shadowColor, shadowDx, shadowDy, shadowRadius;
    /**
     * Drawable ids taken from ShaderConfig.SHADER_DRAWABLES and indexed by ShaderAdapter position;
     * entry 0 is never decoded here because position 0 clears the shader instead.
     */
    public int[] shaderDrawables;
    /**
     * The gradient most recently built by onColorSelected; the shader field below is set to the
     * same object.
     */
    public LinearGradient gradient;
    public Shader shader;
    /**
     * Asset file names under fonts/. The array length is FontAdapter's item count and the adapter
     * position indexes into it, so adding a file here adds a list item.
     */
    public String[] fontFiles = new String[]{
            "font_1.ttf", "font_2.ttf", "font_3.ttf", "font_4.ttf", "font_5.ttf",
            "font_6.ttf", "font_7.ttf", "font_8.ttf", "font_9.ttf", "font_10.ttf",
            "font_11.ttf", "font_12.ttf", "font_13.ttf", "font_14.ttf", "font_15.ttf",
            "font_16.ttf", "font_17.ttf", "font_18.ttf", "font_19.ttf", "font_20.ttf"
    };
    /**
     * Parsed with Color.parseColor in onColorSelected, where only some entries are read; for
     * example, case 3 blends entries 3 and 4. Reordering this array therefore changes those
     * gradients.
     */
    public String[] colorHexes = new String[]{
            "#3F51B5",
            "#FF4081", "#000000",
            "#FFFF00",
            "#FF4500",
            "#FF00FF",
            "#DC143C",
            "#C71585",
            "#BA55D3",
            "#000080",
            "#006400",
            "#00BFFF",
            "#191970",
            "#8B4513",
            "#F0DC82",
"#FF007F",

"#DE5D83",

"#FF9966",

"#7FFFD4",

"#008B8B",

"#872657",

"#FF1C00",

"#002147"
    };

    /**
     * Static accessors like this one let the anonymous listeners reach instance fields through an
     * explicit TextActivity1 argument.
     */
    public static TextView getAddTextView(TextActivity1 textActivity1) {
        return textActivity1.addTextView;
    }

    public static StickerViewText getStickerView(TextActivity1 textActivity1) {
        return textActivity1.stickerView;
    }

    public static EditText getEditText(TextActivity1 textActivity1) {
        return textActivity1.editText;
    }

    public static Sticker getCurrentSticker(TextActivity1 textActivity1) {
        return textActivity1.currentSticker;
    }

    /**
     * Each setter returns the value it just assigned, because a Java assignment expression yields
     * that value.
     */
    public static Sticker setCurrentSticker(TextActivity1 textActivity1, Sticker sticker) {
        return textActivity1.currentSticker = sticker;
    }

    public static LinearLayout getFontLayout(TextActivity1 textActivity1) {
        return textActivity1.fontRecyclerLayout;
    }

    public static LinearLayout getShadersLayout(TextActivity1 textActivity1) {
        return textActivity1.shadersLayout;
    }

    public static LinearLayout getShadowLayout(TextActivity1 textActivity1) {
        return textActivity1.textShadowLayout;
    }

    public static LinearLayout getColorLayout(TextActivity1 textActivity1) {
        return textActivity1.textColorLayout;
    }

    public static int getShadowColor(TextActivity1 textActivity1) {
        return textActivity1.shadowColor;
    }

    public static int setShadowColor(TextActivity1 textActivity1, int i) {
        return textActivity1.shadowColor = i;
    }

    public static int getShadowDx(TextActivity1 textActivity1) {
        return textActivity1.shadowDx;
    }

    public static int setShadowDx(TextActivity1 textActivity1, int i) {
        return textActivity1.shadowDx = i;
    }

    public static int getShadowDy(TextActivity1 textActivity1) {
        return textActivity1.shadowDy;
    }

    public static int setShadowDy(TextActivity1 textActivity1, int i) {
        return textActivity1.shadowDy = i;
    }

    public static int getShadowRadius(TextActivity1 textActivity1) {
        return textActivity1.shadowRadius;
    }

    public static int setShadowRadius(TextActivity1 textActivity1, int i) {
        return textActivity1.shadowRadius = i;
    }

    /**
     * Opens a full-screen, transparent, centred dialog for typing text and forces the keyboard up.
     * On done it gives savedTextSticker a default look, adds it to the view and makes it the
     * editing target. Each call builds a new dialog.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView, because a window feature
        // cannot be requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a fullscreen window and a transparent background, only the inflated dialog_add_text
        // layout draws, with no default dialog frame around it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_add_text);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.findViewById(R.id.mIvClose).setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Focus is requested before showKeyboard runs at the end of this method, so the keyboard
        // types into this field.
        this.editText = dialog.findViewById(R.id.edittext_dialog);
        this.editText.setFocusable(true);
        this.editText.requestFocus();
        dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text keeps the dialog open and shows a toast. Text of only spaces passes,
                // because the check is exact equality with the empty string.
                if (TextActivity1.getEditText(TextActivity1.this).getText().toString().equals("")) {
                    Toast.makeText(TextActivity1.this, "Please Enter Text..",Toast.LENGTH_LONG).show();
                    return;
                }
                // The keyboard is hidden while editText still has its window token, which happens
                // before dismiss removes the dialog window.
                TextActivity1.this.hideKeyboard();
                dialog.dismiss();
                // Hiding the prompt lifts the "Add Some Text" guard from the toolbar buttons and
                // from save.
                TextActivity1.getAddTextView(TextActivity1.this).setVisibility(View.GONE);
                EditShowActivity.savedTextSticker.setText(TextActivity1.getEditText(TextActivity1.this).getText().toString());
                // Sets the default look: font_7 from assets, colour R.color.bluer, and a shadow of
                // the same colour with radius and offsets of 1, centred. refresh is called after
                // these setters and before the sticker is added.
                EditShowActivity.savedTextSticker.setTypeface(Typeface.createFromAsset(TextActivity1.this.getApplicationContext().getAssets(), "fonts/" + "font_7.ttf"));
                EditShowActivity.savedTextSticker.setTextColor(TextActivity1.this.getResources().getColor(R.color.bluer));
                EditShowActivity.savedTextSticker.setShadowLayer(1.0f, 1.0f, 1.0f, TextActivity1.this.getResources().getColor(R.color.bluer));
                EditShowActivity.savedTextSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                EditShowActivity.savedTextSticker.refresh();
                TextActivity1.getStickerView(TextActivity1.this).setConstrained(true);
                TextActivity1.getStickerView(TextActivity1.this).addSticker(EditShowActivity.savedTextSticker);
                // If the view reports a TextSticker as current after the add, it becomes the
                // prototype. Later font, colour, gradient and shadow edits then target the placed
                // sticker instead of the detached one created in onCreate.
                TextActivity1.this.currentSticker = TextActivity1.getStickerView(TextActivity1.this).getCurrentSticker();
                if (TextActivity1.this.currentSticker instanceof TextSticker) {
                    EditShowActivity.textStickerPrototype = (TextSticker) TextActivity1.getCurrentSticker(TextActivity1.this);
                }
            }
        });
        dialog.show();
        // The key listener is attached after show; it still catches keys, because it is set before
        // any user input can arrive.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is acted on only at release, and only when the press was not canceled.
                // Other keys go on to the edit text.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                }
                // Returns true for both the down and the up event of back, so only this listener
                // handles that key. The cancel runs once, on the uncanceled release.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        showKeyboard();
    }

    /**
     * Maps a GradientAdapter position to a two-stop vertical LinearGradient running from y 0 to y
     * 50 in shader space. MIRROR reflects it every 50 units, so at y 75 the colour is halfway back
     * toward the first stop. Positions outside 0 to 16 return without changing anything.
     */
    @Override
    public void onColorSelected(int position) {
        switch (position) {
            case 0:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 1:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#031cbc")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 2:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 3:
                // Cases 3, 5, 6, 7 and 10 take both of their stops from colorHexes instead of
                // literal strings.
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colorHexes[3]), Color.parseColor(this.colorHexes[4])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 4:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 5:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colorHexes[5]), Color.parseColor(this.colorHexes[6])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 6:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colorHexes[12]), Color.parseColor(this.colorHexes[8])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 7:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colorHexes[9]), Color.parseColor(this.colorHexes[10])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 8:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 9:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ff7900")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 10:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor(this.colorHexes[1]), Color.parseColor(this.colorHexes[2])}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 11:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 12:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#b721ff"), Color.parseColor("#21d4fd")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 13:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 14:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#75102e")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 15:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            case 16:
                gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                break;
            default:
                return;
        }
        this.gradient = gradient;
        this.shader = gradient;
        // The new gradient is set on the prototype and the view is invalidated so it redraws. The
        // shadow layer is left as it was, whereas onShaderSelected clears it.
        EditShowActivity.textStickerPrototype.setShader(this.gradient);
        this.stickerView.invalidate();
    }

    /**
     * Works only after showTextDialog has set editText. Flag 0 puts no condition on the hide, so
     * it also closes a keyboard that was shown with SHOW_FORCED.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    /**
     * Converts the screen width to dp for the anchored adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which int truncation makes 392.
     */
    public final AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Creates the ad view in code and attaches it to relative_banner. The size is set before
     * loadAd, because an AdView needs its size before it loads.
     */
    public final void loadBannerAd() {
        RelativeLayout bannerLayout = findViewById(R.id.relative_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * toggleSoftInput flips the keyboard state, and SHOW_FORCED makes it show even though no
     * explicit user tap opened it. It is called right after the dialog shows, with editText
     * already focused.
     */
    public void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Wires every control once. Some listeners read layouts that are looked up later in this
     * method, such as shadersLayout at the end, which works because no click can arrive before
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text1);
        loadBannerAd();
        // Fresh static stickers are created on each creation, so a sticker from an earlier visit
        // is never reused. The prototype stays detached from the view until the dialog's done step
        // swaps it.
        EditShowActivity.savedTextSticker = new TextSticker(this);
        EditShowActivity.textStickerPrototype = new TextSticker(this);
        this.displayMetrics = getResources().getDisplayMetrics();
        findViewById(R.id.online_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextActivity1.this.onBackPressed();
            }
        });
        this.addTextView = findViewById(R.id.mTvAddText);
        this.addTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save does nothing but show a toast until text has been placed.
                if (TextActivity1.getAddTextView(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity1.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextActivity1.getStickerView(TextActivity1.this) != null) {
                    // The finished text goes to the editor through AdConfig, read on result 5822.
                    TextSticker prototype = EditShowActivity.textStickerPrototype;
                    // Text style comes from the prototype's paint, but the shadow values come from
                    // this activity's fields, which the seek bars set, not from the sticker.
                    AdConfig.text = prototype.getText();
                    AdConfig.typeface = prototype.textPaint.getTypeface();
                    AdConfig.shader = prototype.textPaint.getShader();
                    AdConfig.textColor = prototype.textPaint.getColor();
                    // The Spannable is kept only when the text carries spans, as it does after a
                    // per-character colour; plain text gives null.
                    AdConfig.spannable = prototype.getText() instanceof Spannable ? (Spannable) prototype.getText() : null;
                    AdConfig.shadowRadius = shadowRadius;
                    AdConfig.shadowDx = shadowDx;
                    AdConfig.shadowDy = shadowDy;
                    AdConfig.shadowColor = shadowColor;
                    // The result carries no data intent.
                    TextActivity1.this.setResult(RESULT_OK);
                    TextActivity1.this.finish();
                }
            }
        });
        // The border and icons are turned off, so the sticker shows without handles on this
        // screen.
        this.stickerView = findViewById(R.id.main_sticker_view);
        this.stickerView.setLocked(false);
        this.stickerView.setShowIcons(false);
        this.stickerView.setShowBorder(false);
        this.addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextActivity1.this.showTextDialog();
            }
        });
        this.fontRecyclerLayout = findViewById(R.id.font_recycler_layout);
        this.fontsButton = findViewById(R.id.fonts);
        this.fontsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the open font panel closes it. Otherwise the shaders, shadow and
                // colour panels are hidden first, so only the font panel shows.
                if (TextActivity1.getAddTextView(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity1.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextActivity1.getFontLayout(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    TextActivity1.getFontLayout(TextActivity1.this).setVisibility(View.GONE);
                } else {
                    TextActivity1.getShadersLayout(TextActivity1.this).setVisibility(View.GONE);
                    TextActivity1.getShadowLayout(TextActivity1.this).setVisibility(View.GONE);
                    TextActivity1.getColorLayout(TextActivity1.this).setVisibility(View.GONE);
                    TextActivity1.getFontLayout(TextActivity1.this).setVisibility(View.VISIBLE);
                }
            }
        });
        this.fontRecycler = findViewById(R.id.text_font_recycler);
        this.fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item 0 starts highlighted. The list draws each entry in its own font and applies the
        // tapped font to the prototype.
        this.fontRecycler.setAdapter(new FontAdapter(0, getApplicationContext(), "ABC"));
        this.textColorLayout = findViewById(R.id.text_color_layout);
        this.colorButton = findViewById(R.id.color_clk_text);
        this.colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextActivity1.getAddTextView(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity1.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens a flower-wheel colour picker that starts at white. The live selection
                // callback does nothing, so only the ok button applies a colour.
                ColorPickerDialogBuilder.with(TextActivity1.this).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }

                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Rebuilding from the plain string drops the per-character
                        // ForegroundColorSpans set by the colour seek bar. Those spans would
                        // otherwise paint over the new flat colour, which is why setStyledText
                        // runs after setTextColor.
                        SpannableString spannableString = new SpannableString(EditShowActivity.textStickerPrototype.getText().toString());
                        // A gradient or bitmap shader would hide the flat colour.
                        EditShowActivity.textStickerPrototype.setShader(null);
                        EditShowActivity.textStickerPrototype.setTextColor(selectedColor);
                        TextActivity1.getStickerView(TextActivity1.this).invalidate();
                        EditShowActivity.textStickerPrototype.setStyledText(spannableString);
                        // The save handler later overwrites this with the prototype paint's
                        // colour.
                        AdConfig.textColor=selectedColor;
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build().show();

            }
        });
        // The seek bar has 100 positions, and its colours are seeded from R.array.material_colors.
        this.textColorSeekBar = findViewById(R.id.preview_textcolor);
        this.textColorSeekBar.setMaxPosition(100);
        this.textColorSeekBar.setThumbHeight(30.0f);
        this.textColorSeekBar.setColorSeeds(R.array.material_colors);
        textColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(int alphaPosition, int colorPosition, int color) {
                // Callbacks that report alphaPosition 0 change nothing.
                if (alphaPosition != 0) {
                    TextActivity1.getStickerView(TextActivity1.this).setLocked(false);
                    EditShowActivity.textStickerPrototype.setShader(null);
                    // The view's current sticker, if it is a TextSticker, becomes the prototype
                    // before the spans are built, so the colour lands on the sticker shown in the
                    // view.
                    Sticker currentSticker = TextActivity1.getStickerView(TextActivity1.this).getCurrentSticker();
                    if (currentSticker instanceof TextSticker) {
                        EditShowActivity.textStickerPrototype = (TextSticker) currentSticker;
                    }

                    // Colour every character of the sticker text individually
                    SpannableString spannableString = new SpannableString(EditShowActivity.textStickerPrototype.getText().toString());
                    for (int i = 0; i < EditShowActivity.textStickerPrototype.getText().length(); i++) {
                        // For "Hi" this makes two spans, [0,1) and [1,2); empty text gets none.
                        spannableString.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // refresh follows setStyledText here, as it does after the dialog's setters.
                    EditShowActivity.textStickerPrototype.setStyledText(spannableString);
                    EditShowActivity.textStickerPrototype.refresh();
                }
            }
        });
        // GradientAdapter gets this as its ColorSelectListener, so taps arrive at onColorSelected
        // with the item position.
        this.gradientRecycler = findViewById(R.id.gradient_text_recycler);
        this.gradientRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.gradientRecycler.setAdapter(new GradientAdapter(this));
        this.textShadowLayout = findViewById(R.id.text_shadow_layout);
        this.shadowButton = findViewById(R.id.shadow);
        this.shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextActivity1.getAddTextView(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity1.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This follows the same toggle as the font panel: a second tap closes the shadow
                // panel, and otherwise the other three panels are hidden first.
                if (TextActivity1.getShadowLayout(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    TextActivity1.getShadowLayout(TextActivity1.this).setVisibility(View.GONE);
                    return;
                }
                TextActivity1.getFontLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getShadersLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getColorLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getShadowLayout(TextActivity1.this).setVisibility(View.VISIBLE);
            }
        });
        this.shadowColorSeekBar = findViewById(R.id.text_color_shadow);
        shadowColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(int alphaPosition, int colorPosition, int shadowSelectedColor) {
                // As with the text colour bar, callbacks with alphaPosition 0 are ignored.
                if (alphaPosition != 0) {
                    TextActivity1.getStickerView(TextActivity1.this).setLocked(false);
                    EditShowActivity.textStickerPrototype.setShader(null);
                    TextActivity1.setShadowColor(TextActivity1.this, shadowSelectedColor);

                    // The current geometry is kept only when dx, dy and radius are all non-zero.
                    // If any one is 0, for example dx after the X bar sits at 10, all three are
                    // reset to radius 1 and offset 2,2, which discards the others.
                    if (TextActivity1.getShadowDx(TextActivity1.this) != 0 && TextActivity1.getShadowDy(TextActivity1.this) != 0 && TextActivity1.getShadowRadius(TextActivity1.this) != 0) {
                        TextActivity1.setShadowColor(TextActivity1.this, shadowSelectedColor);
                        EditShowActivity.textStickerPrototype.setShadowLayer(TextActivity1.getShadowRadius(TextActivity1.this), TextActivity1.getShadowDx(TextActivity1.this), TextActivity1.getShadowDy(TextActivity1.this), TextActivity1.getShadowColor(TextActivity1.this));

                    } else {
                        // No shadow geometry chosen yet: fall back to a small default offset
                        TextActivity1.setShadowRadius(TextActivity1.this, 1);
                        TextActivity1.setShadowDx(TextActivity1.this, 2);
                        TextActivity1.setShadowDy(TextActivity1.this, 2);
                        EditShowActivity.textStickerPrototype.setShadowLayer(TextActivity1.getShadowRadius(TextActivity1.this), TextActivity1.getShadowDx(TextActivity1.this), TextActivity1.getShadowDy(TextActivity1.this), TextActivity1.getShadowColor(TextActivity1.this));

                    }
                }
            }
        });
        // Progress is used directly as the blur radius, and the other three values come from the
        // fields. Moving this bar before a shadow colour is picked therefore draws with colour 0.
        this.shadowIntensitySeekBar = findViewById(R.id.shadow_intencity);
        this.shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextActivity1.getStickerView(TextActivity1.this).setLocked(false);

                TextActivity1.setShadowRadius(TextActivity1.this, progress);
                EditShowActivity.textStickerPrototype.setShadowLayer(TextActivity1.getShadowRadius(TextActivity1.this), TextActivity1.getShadowDx(TextActivity1.this), TextActivity1.getShadowDy(TextActivity1.this), TextActivity1.getShadowColor(TextActivity1.this));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.shadowXSeekBar = findViewById(R.id.shadow_x);
        // The progress is set before the listener is attached, so no callback runs and shadowDx
        // stays 0 until the user moves the bar.
        this.shadowXSeekBar.setProgress(10);
        this.shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                TextActivity1.getStickerView(TextActivity1.this).setLocked(false);

                // Progress 10 is the centre, so the offset is progress - 10
                if (progress < 10 || progress > 10) {
                    // For example, progress 3 gives dx -7 and progress 15 gives 5; the bar's
                    // maximum comes from the layout.
                    TextActivity1.setShadowDx(TextActivity1.this, progress - 10);
                } else {
                    TextActivity1.setShadowDx(TextActivity1.this, 0);
                }
                EditShowActivity.textStickerPrototype.setShadowLayer(TextActivity1.getShadowRadius(TextActivity1.this), TextActivity1.getShadowDx(TextActivity1.this), TextActivity1.getShadowDy(TextActivity1.this), TextActivity1.getShadowColor(TextActivity1.this));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.shadowYSeekBar = findViewById(R.id.shadow_y);
        // This uses the same mapping as X, set before its listener: progress 10 gives dy 0 and 14
        // gives 4.
        this.shadowYSeekBar.setProgress(10);
        this.shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                TextActivity1.getStickerView(TextActivity1.this).setLocked(false);

                if (progress < 10 || progress > 10) {
                    TextActivity1.setShadowDy(TextActivity1.this, progress - 10);
                } else {
                    TextActivity1.setShadowDy(TextActivity1.this, 0);
                }
                EditShowActivity.textStickerPrototype.setShadowLayer(TextActivity1.getShadowRadius(TextActivity1.this), TextActivity1.getShadowDx(TextActivity1.this), TextActivity1.getShadowDy(TextActivity1.this), TextActivity1.getShadowColor(TextActivity1.this));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The shaders toggle follows the same pattern as the font and shadow panels: a second tap
        // closes it, and otherwise the other panels are hidden first.
        this.shadersButton = findViewById(R.id.shaders);
        this.shadersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextActivity1.getAddTextView(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    Toast.makeText(TextActivity1.this, "Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextActivity1.getShadersLayout(TextActivity1.this).getVisibility() == View.VISIBLE) {
                    TextActivity1.getShadersLayout(TextActivity1.this).setVisibility(View.GONE);
                    return;
                }
                TextActivity1.getFontLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getColorLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getShadowLayout(TextActivity1.this).setVisibility(View.GONE);
                TextActivity1.getShadersLayout(TextActivity1.this).setVisibility(View.VISIBLE);
            }
        });
        // This is assigned after the buttons that toggle it, but before any tap can reach them.
        this.shadersLayout = findViewById(R.id.shaders_recycler_layout);
        this.shadersRecycler = findViewById(R.id.shaders_recycler);
        this.shadersRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.shaderDrawables = ShaderConfig.SHADER_DRAWABLES;
        // ShaderAdapter gets the drawable ids and this as its listener, so taps go to
        // onShaderSelected with the item position.
        this.shadersRecycler.setAdapter(new ShaderAdapter(this, this.shaderDrawables, ItemType.SHADERS));
    }

    /**
     * Lists the fontFiles assets, each item drawn in its own typeface. The item at
     * selectedPosition gets the custombg_text background and all others get custombg_text2, all
     * with white text.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        public int selectedPosition;
        public Context context;
        public LayoutInflater inflater;
        public String sampleText;

        public FontAdapter(int selectedPosition, Context context, String sampleText) {
            this.selectedPosition = selectedPosition;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.sampleText = sampleText;
        }

        @Override
        public int getItemCount() {
            // The count comes from the outer activity's font array, so the list always matches
            // fontFiles.
            return TextActivity1.this.fontFiles.length;
        }

        @Override
        public void onBindViewHolder(FontViewHolder fontViewHolder, final int position) {
            // A Typeface is loaded from assets on every bind, and loaded again when the item is
            // tapped.
            fontViewHolder.textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + TextActivity1.this.fontFiles[position]));
            fontViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing the position and notifying all items rebinds every row, which moves
                    // the highlight from the old item to the tapped one.
                    FontAdapter.this.selectedPosition = position;
                    FontAdapter.this.notifyDataSetChanged();
                    TextActivity1.getStickerView(TextActivity1.this).setLocked(false);
                    // The font goes to whatever TextSticker is the prototype at tap time.
                    EditShowActivity.textStickerPrototype.setTypeface(Typeface.createFromAsset(FontAdapter.this.context.getAssets(), "fonts/" + TextActivity1.this.fontFiles[position]));
                }
            });
            if (this.selectedPosition == position) {
                fontViewHolder.textView.setBackgroundResource(R.drawable.custombg_text);
            } else {
                fontViewHolder.textView.setBackgroundResource(R.drawable.custombg_text2);
            }
            fontViewHolder.textView.setTextColor(Color.WHITE);
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent view.
            return new FontViewHolder(this.inflater.inflate(R.layout.recycle_layout_text, null));
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            public FontViewHolder(View itemView) {
                super(itemView);
                this.textView = itemView.findViewById(R.id.effect_text);
            }
        }
    }

    /**
     * Position 0 means no shader: the shader and shadow are cleared and the colour is reset to
     * R.color.bluer, the same as the dialog default. Any other position decodes that drawable and
     * tiles it as the text fill with REPEAT on both axes, and also clears the shadow.
     */
    @Override
    public void onShaderSelected(int position) {
        if (position == 0) {
            this.stickerView.setLocked(false);
            EditShowActivity.textStickerPrototype.setShader(null);
            // A zero radius and colour 0 pass an empty shadow. shadowRadius and the other fields
            // keep their values, so the next shadow bar move restores the earlier shadow.
            EditShowActivity.textStickerPrototype.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            EditShowActivity.textStickerPrototype.setTextColor(getResources().getColor(R.color.bluer));
            return;
        }
        this.stickerView.setLocked(false);
        EditShowActivity.textStickerPrototype.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        // Each selection decodes the bitmap again from resources; the shader replaces any gradient
        // set by onColorSelected.
        EditShowActivity.textStickerPrototype.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), this.shaderDrawables[position]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
}
