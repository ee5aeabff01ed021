package visibility;

/**
 * Whether one of the app's own screens is in front (set in onResume, cleared in onUserLeaveHint).
 */
public final class LockScreenVisibility {

    public static final LockScreenVisibility INSTANCE = new LockScreenVisibility();

    private boolean visible;

    private LockScreenVisibility() {
    }

    public void SetVisible(boolean visible) {
        this.visible = visible;
    }
}
