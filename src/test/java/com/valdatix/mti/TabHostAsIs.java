package com.valdatix.mti;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's ShadowTabHost replaces addTab and getTabWidget (its tab widget has no tabs). This
 * shadow, named in robolectric.properties, replaces nothing: Android's own TabHost code runs, as
 * EventDownloadActivityNew needs.
 */
@Implements(TabHost.class)
public class TabHostAsIs extends ShadowViewGroup {
}
