// Stand-in for the Facebook Audience Network ad service: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE); // unfilled: takes no room (a bare View would fill its parent)
    }

    // No fill: the banner stays empty.
    public void loadAd() {
    }
}
