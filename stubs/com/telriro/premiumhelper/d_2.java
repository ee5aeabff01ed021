// Stand-in for the premium helper library's main object (ads, billing, its settings screen): not
// served here. Only the members the app calls; no ads or billing behind them.
package com.telriro.premiumhelper;

import com.telriro.premiumhelper.ui.settings.c_2;

/** The premium helper's single instance, as the app reaches it. */
public class d_2 {

    private static d_2 instance;

    /** Its settings-screen manager. */
    public final c_2 H = new c_2();

    /** Gives the single instance. */
    public static class a_2 {
        public static d_2 a() {
            if (instance == null) {
                instance = new d_2();
            }
            return instance;
        }
    }

    /** Called before the app sends the user to a system screen: nothing to note without ads. */
    public void f() {
    }
}
