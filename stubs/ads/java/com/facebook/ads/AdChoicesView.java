// Stand-in for Audience Network (audience-network-sdk), which is not served here: a plain label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * nativeAd and expandable are ignored, unlike Audience Network, whose view uses the ad.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
