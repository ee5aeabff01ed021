// Stand-in for the premium helper library's settings-screen configuration and its builder: not
// served here. It carries no options, so its Bundle is empty.
package com.telriro.premiumhelper.ui.settings;

import android.os.Bundle;

/** Options handed to PHSettingsActivity as intent extras. */
public class b_2 {

    /** Builds the options. */
    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }

    /** The options as intent extras. */
    public Bundle a() {
        return new Bundle();
    }
}
