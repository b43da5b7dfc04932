package com.valdatix.mti;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's ShadowTabSpec keeps the indicator and content to itself; this shadow, named in
 * robolectric.properties, replaces nothing, so TabHost gets them as on Android (see TabHostAsIs).
 */
@Implements(TabHost.TabSpec.class)
public class TabSpecAsIs {
}
