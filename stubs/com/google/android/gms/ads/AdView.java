// Stand-in for Google Mobile Ads' banner view (not served here); see README. There is no ad
// network, so it stays empty and, with no listener to tell, a load does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
