/*
 * Converts dp to pixels by display density: 16 dp at density 2.0 is 32 px.
 */
package com.dordadex.whoinsta.utils;

import android.content.Context;

public class ConverterUtil {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
