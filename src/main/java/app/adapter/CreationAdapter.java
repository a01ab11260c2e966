/*
 * Lists saved image files by path, each row showing a Glide-loaded thumbnail, the file name and a
 * readable size. Each row has three actions. Tapping the row passes its position to the
 * CreationClickListener. The share button scans the file into the media store and then opens a
 * share chooser. The delete button opens a confirm dialog which, on yes, deletes the file from
 * disk and the media store, removes it from the static MyCreationActivity.creationPaths, and
 * redraws the list. Delete indexes that static list by position while binding uses paths, so both
 * must list the same files in the same order.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {
    public ArrayList<String> paths;
    public Context context;
    public LayoutInflater layoutInflater;
    public View currentView;
    public CreationClickListener listener;

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public interface CreationClickListener {
        void onItemClick(View view, int position);
    }

    public CreationAdapter(Context context, ArrayList<String> paths, CreationClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // item_back_work must contain img_backoff, img_delete, img_share, txt_name and txt_size,
        // which CreationHolder looks up.
        this.currentView = this.layoutInflater.inflate(R.layout.item_back_work, viewGroup, false);
        return new CreationHolder(this.currentView);
    }

    @Override
    public void onBindViewHolder(CreationHolder creationHolder, final int position) {
        String path = this.paths.get(position);
        File file = new File(this.paths.get(position));
        // Glide loads the image off the main thread and sets it into the thumbnail when it is
        // ready.
        Glide.with(this.context).load(path).into(CreationHolder.getThumbnail(creationHolder));
        CreationHolder.getNameText(creationHolder).setText(file.getName());
        try {
            // File.length() returns 0 for a missing file, which formats as "0 B".
            CreationHolder.getSizeText(creationHolder).setText("Size: " + formatSize(file.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CreationHolder.getDeleteButton(creationHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(CreationAdapter.this.context);
                // requestFeature must come before setContentView, or the window throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog.setContentView(R.layout.custom_dialog_for_creations);
                dialog.setCancelable(true);
                // The transparent window background removes the default dialog frame around the
                // custom layout.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog sits in the middle of the screen.
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.findViewById(R.id.positive_button_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an existing file is deleted and dropped from the list. If it is
                        // already gone, the dialog just closes and the list stays as it is.
                        File file = new File(MyCreationActivity.creationPaths.get(position));
                        if (file.exists()) {
                            file.delete();
                            MyCreationActivity.deleteMediaFile(CreationAdapter.this.context.getContentResolver(), new File(MyCreationActivity.creationPaths.get(position)));
                            MyCreationActivity.creationPaths.remove(position);
                            // Rebinding every row makes each remaining row's listeners capture its
                            // new, shifted position.
                            CreationAdapter.this.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.negative_button_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        CreationHolder.getShareButton(creationHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreationAdapter.shareFile(CreationAdapter.this, CreationAdapter.this.paths.get(position));
            }
        });
        creationHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CreationAdapter.this.listener != null) {
                    CreationAdapter.this.listener.onItemClick(view, position);
                }
            }
        });
    }

    public final void scanAndShare(String path) {
        // The scan adds the file to the media store. Sharing starts only in the completion
        // callback, once the scan has supplied a Uri for the file.
        MediaScannerConnection.scanFile(this.context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", uri);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType("image/*");
                CreationAdapter.this.context.startActivity(Intent.createChooser(intent, "Share Image With"));
            }
        });
    }

    /**
     * Static entry point that forwards to scanAndShare on the given adapter.
     */
    public static void shareFile(CreationAdapter creationAdapter, String path) {
        creationAdapter.scanAndShare(path);
    }

    /**
     * Example: 1023 returns "1023 B" straight away. For 1536 the highest set bit is bit 10, so exp
     * = 10 / 10 = 1, and 1536 / 1024 gives "1.5 KB". 1048576 gives exp 2 and "1.0 MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // Unit index from the highest set bit, one step per factor of 1024
        int exp = (63 - Long.numberOfLeadingZeros(size)) / 10;
        // Index 0 of the unit string, a space, is never reached because sizes under 1024 return
        // early, and the largest long reaches exp 6, 'E'. String.format uses the default locale,
        // so the decimal mark may be a comma.
        return String.format("%.1f %sB", (double) size / (1L << (exp * 10)), " KMGTPE".charAt(exp));
    }

    public class CreationHolder extends RecyclerView.ViewHolder {
        public ImageView deletebutton;
        public ImageView imageView;
        public TextView nameText;
        public TextView sizeText;
        public ImageView sharebutton;

        public CreationHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_backoff);
            this.deletebutton = view.findViewById(R.id.img_delete);
            this.sharebutton = view.findViewById(R.id.img_share);
            this.nameText = view.findViewById(R.id.txt_name);
            this.sizeText = view.findViewById(R.id.txt_size);
        }

        public static ImageView getThumbnail(CreationHolder creationHolder) {
            return creationHolder.imageView;
        }

        public static TextView getNameText(CreationHolder creationHolder) {
            return creationHolder.nameText;
        }

        public static TextView getSizeText(CreationHolder creationHolder) {
            return creationHolder.sizeText;
        }

        public static ImageView getDeleteButton(CreationHolder creationHolder) {
            return creationHolder.deletebutton;
        }

        public static ImageView getShareButton(CreationHolder creationHolder) {
            return creationHolder.sharebutton;
        }
    }
}
