package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class s_2 extends ImageButton {

    // visibility last set by the user
    private int n;

    protected s_2(Context context) {
        super(context);
    }

    // applies the visibility and remembers it when it was set by the user
    public final void b(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            n = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return n;
    }

    @Override
    public void setVisibility(int visibility) {
        b(visibility, true);
    }
}
