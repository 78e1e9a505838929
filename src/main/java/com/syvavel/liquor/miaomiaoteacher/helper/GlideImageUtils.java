package com.syvavel.liquor.miaomiaoteacher.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Picture loading on Glide.
 */
public class GlideImageUtils {

    /** Loads url into imageView; an empty url clears it. Nothing is loaded for a finished activity. */
    public static void display(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (url == null || url.isEmpty()) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
