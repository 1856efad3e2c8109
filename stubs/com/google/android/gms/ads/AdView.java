// Stand-in for the mobile ads SDK's banner view, which no registry here serves: a view that keeps
// the last request it was given and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Only stores the request, while the SDK's loadAd fetches a banner and displays it.
        this.adRequest = adRequest;
    }

    /**
     * The last request handed to loadAd, or null when no banner was asked for.
     */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
