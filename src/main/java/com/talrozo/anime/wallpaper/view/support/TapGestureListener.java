/*
 * Consumes confirmed single taps by returning true, so the detector reports them as handled.
 */
package com.talrozo.anime.wallpaper.view.support;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }
}
