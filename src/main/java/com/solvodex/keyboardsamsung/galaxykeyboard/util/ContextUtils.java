/*
 * Static helpers for Android resources, themes, runtime permissions and image picking. resourceId
 * looks up a resource by name and type in this app's own package. themeDrawable and themeString
 * read a single attribute from a theme style and recycle the TypedArray afterwards.
 * requestPermissions and pickImage both start their requests through the given fragment with
 * request code 1. Their results therefore arrive in that fragment's onRequestPermissionsResult and
 * onActivityResult.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ContextUtils {
    public static int resourceId(Context context, String name, String type) {
        int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier already returns 0 for an unknown name, so this branch and the final return
        // give the same result.
        if (identifier == 0) {
            return 0;
        }
        return identifier;
    }

    public static Drawable themeDrawable(Context context, int theme, int attr) {
        // A null AttributeSet and a defStyleAttr of 0 mean the value comes only from the theme
        // style resource.
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr}, 0, theme);
        Drawable drawable = values.getDrawable(0);
        // The drawable is read before recycle, because the array must not be used after recycling.
        values.recycle();
        return drawable;
    }

    /**
     * On API 23+, if any one of the four is not granted, all four are requested together and the
     * method returns true. It throws when the fragment has no host. When all four are granted, and
     * below API 23, it returns false.
     */
    public static boolean requestPermissions(Activity context, BaseInputFragment fragment) {
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks the permissions in a fixed order and stops at the first one missing. For
            // example, if only RECORD_AUDIO at index 2 is missing, indices 0 and 1 pass, index 2
            // triggers the request, and index 3 is never checked.
            for (int i : new int[]{0, 1, 2, 3}) {
                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    if (fragment.getHost() != null) {
                        fragment.requestPermissions(permissions, 1);
                        return true;
                    }
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
            }
        }
        return false;
    }

    public static void pickImage(BaseInputFragment fragment) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps the GET_CONTENT intent so the user can pick which app supplies the
        // image.
        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1 );
    }

    public static String themeString(Context context, int theme, int attr) {
        TypedArray values = context.obtainStyledAttributes(null, new int[]{attr}, 0, theme);
        // getString returns null when the theme does not define the attribute, and so does this
        // method.
        String string = values.getString(0);
        values.recycle();
        return string;
    }
}
