// Stand-in for youth banner 1.4.x (not served here): page click listener, 0-based index into the images.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
