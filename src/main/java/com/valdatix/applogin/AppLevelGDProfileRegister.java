/*
 * A fragment with no view logic of its own; newInstance returns a fresh instance.
 */
package com.valdatix.applogin;

import android.support.v4.app.Fragment;

public class AppLevelGDProfileRegister extends Fragment {

    public static AppLevelGDProfileRegister newInstance() {
        return (new AppLevelGDProfileRegister());
    }
}
