// Stand-in for the premium helper library's settings-screen manager: not served here. The app only
// reads it; it holds nothing.
package com.telriro.premiumhelper.ui.settings;

/** The premium helper's settings-screen manager. */
public class SettingsManager {
}
