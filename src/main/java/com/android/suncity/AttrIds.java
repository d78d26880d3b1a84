/*
 * Holds two public constant single-entry int arrays for use across the package.
 */
package com.android.suncity;

public final class AttrIds {
    public static final int[] zoomAttrs = new int[] {2130968867};
    public static final int[] imageAttrs = new int[] {2130968866};
}
