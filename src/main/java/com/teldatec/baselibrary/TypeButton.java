/*
 * A bare View with only a Context constructor; it measures and draws as a plain View.
 */
package com.teldatec.baselibrary;

import android.content.Context;
import android.view.View;

/**
 * Confirm/cancel button type. CaptureLayout declares fields of it but never creates one.
 */
public class TypeButton extends View {

    public TypeButton(Context context) {
        super(context);
    }
}
