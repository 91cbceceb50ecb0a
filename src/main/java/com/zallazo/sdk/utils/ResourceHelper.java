package com.zallazo.sdk.utils;

import android.content.Context;

public class ResourceHelper {
    /** "R.type.name" -> the id of the app's resource of that name, 0 when there is none. */
    public static int getIdentifier(Context context, String name) {
        // name needs at least three dot-separated parts, or parts[2] throws. For example,
        // "R.drawable.icon" looks up type "drawable", name "icon".
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
