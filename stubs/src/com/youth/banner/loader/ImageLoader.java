// Stand-in for Banner 1.x's com.youth.banner.loader.ImageLoader (not served by any registry).
// The app subclasses it to put one picture into one page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** The view one page shows; Banner asks for it once per picture. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
