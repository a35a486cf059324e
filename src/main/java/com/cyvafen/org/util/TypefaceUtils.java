package com.cyvafen.org.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils {
    /**
     * Puts the font from the asset path in place of the static Typeface field of that name
     * ("SERIF", "MONOSPACE", ...), so views that use that family draw with it.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            Field field = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            field.setAccessible(true);
            field.set(null, customFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
