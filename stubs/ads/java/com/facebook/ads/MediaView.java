// Stand-in for Audience Network (audience-network-sdk), which is not served here: a plain view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    /**
     * Shows nothing, unlike Audience Network, where this view shows the ad's media.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
