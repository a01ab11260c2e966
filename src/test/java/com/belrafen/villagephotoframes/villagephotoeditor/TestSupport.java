package com.belrafen.villagephotoframes.villagephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import common.AdConfig;
import common.AppState;

/**
 * Shared by the screen tests: puts the app's static state back as the process starts it, and
 * runs what the main looper has queued.
 */
public final class TestSupport {
    /** What the user can grant on API 33 and later, as here: the legacy storage permissions never are. */
    public static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.CAMERA"};

    private static final Map<Field, Object> START = new HashMap<>();

    static {
        try {
            for (Class<?> type : new Class<?>[] {AppState.class, AdConfig.class}) {
                for (Field field : type.getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        START.put(field, field.get(null));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * AppState and AdConfig as at start, no Dexter request left over from another test, and no
     * FileProvider roots kept from another test's folders.
     */
    public static void reset() throws Exception {
        for (Map.Entry<Field, Object> entry : START.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from anywhere in the app, Dexter's own permission screen skipped. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().startsWith("com.karumi.dexter")) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }
}
