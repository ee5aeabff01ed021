// Stand-in for the premium helper library's settings-screen configuration and its builder: not
// served here. It carries no options, so its Bundle is empty.
package com.telriro.premiumhelper.ui.settings;

import android.os.Bundle;

/** Options handed to PHSettingsActivity as intent extras. */
public class SettingsOptions {

    /** Builds the options. */
    public static class Builder {
        public SettingsOptions build() {
            return new SettingsOptions();
        }
    }

    /** The options as intent extras. */
    public Bundle toBundle() {
        return new Bundle();
    }
}
