package a.e.b.b.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad library's banner view: a plain empty view. a(), c() and d() are its destroy,
 * pause and resume, and do nothing here.
 */
public class h_2 extends View
{
    public h_2(Context context)
    {
        super(context);
    }

    public void a()
    {
    }

    public void c()
    {
    }

    public void d()
    {
    }
}
