/*
 * The constructor builds a dialog holding a vertical layout, with a platform ProgressBar above a
 * white label on dark grey. The setters change that dialog and return this, so calls can be
 * chained before show(). Nothing appears until show() is called, and show() and dismiss() both act
 * on that one dialog.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a label in a dialog over a dimmed screen, shown while an ad loads. */
public class ProgressHud {
    public enum ProgressStyle { SPIN_INDETERMINATE }

    public Dialog dialog;
    public TextView labelView;
    public ProgressBar progressBar;

    public ProgressHud(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These padding values are pixels, not density-independent units.
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(Color.DKGRAY);
        progressBar = new ProgressBar(context);
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        layout.addView(progressBar);
        layout.addView(labelView);
        dialog.setContentView(layout);
        // The dialog's default window background is made transparent, so only the dark grey layout
        // shows as the box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ProgressHud setStyle(ProgressStyle style) {
        // Only the single constant makes the bar indeterminate; any other value, null included,
        // makes it determinate.
        progressBar.setIndeterminate(style == ProgressStyle.SPIN_INDETERMINATE);
        return this;
    }

    public ProgressHud setLabel(String label) {
        labelView.setText(label);
        return this;
    }

    public ProgressHud setDimAmount(float dimAmount) {
        // setDimAmount darkens what lies behind the dialog only while FLAG_DIM_BEHIND is set, so
        // the flag is added first. An amount of 0 leaves the screen undimmed and 1 makes it black.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public ProgressHud setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Speed of the spinner's turn, 1 being normal; the platform spinner turns at its own pace. */
    public ProgressHud setAnimationSpeed(int speed) {
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
