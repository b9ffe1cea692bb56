package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the social SDK's +1 button (a sign-in service, not rebuilt here): a plain button
 * that says "+1" and does nothing.
 */
public class PlusOneButton extends Button {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    /**
     * Both arguments are ignored here, whereas the real button binds to the URL.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
