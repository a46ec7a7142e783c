/*
 * Each constant holds a packed ARGB int that is ready for paint calls; Color.rgb sets alpha to
 * 255.
 */
package com.norrofen.copybook;

import android.graphics.Color;

/**
 * Grid line colours; RED is a literal with full alpha, the others are built from RGB.
 */
public enum GridColor {
    RED(0xFFFF0000),
    GREEN(Color.rgb(0x30, 0x80, 0x53)),
    BLACK(Color.rgb(0x34, 0x3A, 0x40));
    public final int argb;
    GridColor(int argb){ this.argb = argb; }
}
