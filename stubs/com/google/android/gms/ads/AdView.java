/* Stand-in for the Google Mobile Ads banner: an empty frame, no taller than its ad. No ad network is reachable, so no ad is shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the real banner fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
