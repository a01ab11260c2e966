package common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;

/**
 * What the screens hand one another: the photo, the frame, the sticker and the results of
 * effects, the asset lists and the permission flags.
 */
public class AppState {
    public static Bitmap baseBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap baseEffectBitmap;
    public static Bitmap frameEffectBitmap;
    public static Bitmap selectedSticker;
    public static Bitmap drawingCache;

    /** "pr" for portrait frames, "ld" for landscape ones. */
    public static String layoutMode = "pr";
    /** Set while the frame picker was opened from the editor to change the frame. */
    public static boolean isEditing = false;
    public static boolean editLocked = false;
    public static boolean permissionGranted = false;
    public static boolean permissionsGranted = false;

    public static ArrayList<String> frameList, framePaths, squareFrames, stickerList, stickerFiles;
    public static String savedText, savedImagePath, selectedImagePath;

    /** Paths ("folder/name") of the assets in folder, in AssetManager order. */
    public static ArrayList<String> loadAssets(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /** A back press leaves a picker without a choice, so no frame change is pending any more. */
    public static void handleBackPressed(Context context) {
        isEditing = false;
    }
}
