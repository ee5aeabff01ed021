package listeners;

/**
 * What the lock view reports to its screen: a message to show, given as a string resource id.
 */
public interface LockViewCallback {

    void showOnMainThread(int messageId);
}
