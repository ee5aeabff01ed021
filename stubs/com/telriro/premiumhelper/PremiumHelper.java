// Stand-in for the premium helper library's main object (ads, billing, its settings screen): not
// served here. Only the members the app calls; no ads or billing behind them.
package com.telriro.premiumhelper;

import com.telriro.premiumhelper.ui.settings.SettingsManager;

/** The premium helper's single instance, as the app reaches it. */
public class PremiumHelper {

    private static PremiumHelper instance;

    /** Its settings-screen manager. */
    public final SettingsManager settingsManager = new SettingsManager();

    /** Gives the single instance. */
    public static class Companion {
        public static PremiumHelper getInstance() {
            if (instance == null) {
                instance = new PremiumHelper();
            }
            return instance;
        }
    }

    /** Called after the app sends the user to a system screen: nothing to note without ads. */
    public void markSystemScreenOpened() {
    }
}
