package app.shared.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's ad manager (banner and interstitial ads): shows no ads. The banner is a
 * plain empty view, reported ready once the caller has it; there is never an interstitial.
 */
public class AdManager
{
    public interface BannerListener
    {
        void showBanner(boolean show);
    }

    public interface InterstitialListener
    {
        void onBackResult(int code);
    }

    private static AdManager instance;

    public static synchronized AdManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns the banner view and reports it ready through showBanner(true) on the main thread
     * afterwards, as a loaded ad would.
     */
    public BannerView createBanner(Activity activity, BannerListener listener)
    {
        BannerView banner = new BannerView(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.showBanner(true));
        return banner;
    }

    /**
     * Returns false: no interstitial to show, so the listener is not called.
     */
    public boolean showInterstitial(int code, InterstitialListener listener)
    {
        return false;
    }
}
