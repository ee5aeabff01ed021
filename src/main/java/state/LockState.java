package state;

/**
 * The lock's state: LockActivity.initialState (0) while locked.
 */
public final class LockState {

    public static int current;

    private LockState() {
    }
}
