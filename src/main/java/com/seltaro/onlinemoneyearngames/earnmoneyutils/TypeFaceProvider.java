/*
 * Caches asset typefaces in a static map keyed by asset path, so each font file is loaded from
 * assets only on its first request and reused after that.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from assets, made once per path.
 */
public class TypeFaceProvider {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeFace(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
