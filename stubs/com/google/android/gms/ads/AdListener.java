/* Stand-in for Google Mobile Ads' AdListener, which is not served here: hooks to override. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
