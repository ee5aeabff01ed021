package app.shared.core.promo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralverix.template.promotion.PromoWall;

/**
 * The featured app's button on PromoWall: opens the featured app's link.
 */
public class FeaturedAppClickListener implements View.OnClickListener
{
    /**
     * Made by the task that shows the featured app; the link itself is read from the promo data of
     * the screen the button is on, so the task is not kept.
     */
    public FeaturedAppClickListener(PromoWall.LoadAppsTask task)
    {
    }

    @Override
    public void onClick(View view)
    {
        PromoWall promoWall = (PromoWall) view.getContext();
        promoWall.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoWall.promoData.oneAppLink)));
    }
}
