// Stand-in for Banner 1.x's com.youth.banner.listener.OnBannerListener (not served by any registry).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped picture in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
