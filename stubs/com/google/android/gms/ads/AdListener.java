/* Stand-in for the Google Mobile Ads listener: the activities override onAdClosed. */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
