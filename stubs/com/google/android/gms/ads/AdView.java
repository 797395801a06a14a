package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the mobile-ads banner view. Layouts inflate it through the (Context, AttributeSet)
 * constructor; a(request) loads a banner, which here shows nothing and uses no network.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(h4.e_2 request) {
    }
}
