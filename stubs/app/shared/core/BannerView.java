package app.shared.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad library's banner view: a plain empty view whose destroy, pause and resume do
 * nothing here.
 */
public class BannerView extends View
{
    public BannerView(Context context)
    {
        super(context);
    }

    public void destroy()
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
    }
}
