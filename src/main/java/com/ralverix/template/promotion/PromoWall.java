/*
 * Shows a screen of promoted apps, with an optional featured app above the list, and loads the
 * data off the main thread. onCreate finds the views, hides the list, the empty text and the
 * featured panel, asks AdManager for a banner and starts LoadAppsTask. The task shows a progress
 * dialog, calls PromoData.load in the background, and then fills the featured panel and the list
 * or shows the empty text. Leaving the screen goes through AdManager's interstitial, and the
 * activity finishes either at once or later in onBackResult. The banner is paused, resumed and
 * destroyed along with the activity.
 */
package com.ralverix.template.promotion;

import app.shared.core.AdManager;
import app.shared.core.BannerView;
import app.shared.core.promo.FeaturedAppClickListener;
import app.shared.core.promo.PromoAdapter;
import app.shared.core.promo.PromoData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The activity serves as its own click, list-item, banner and interstitial listener, so AdManager
 * and PromoAdapter call back into it.
 */
public class PromoWall extends Activity implements View.OnClickListener, PromoAdapter.ItemListener, AdManager.BannerListener, AdManager.InterstitialListener
{
    /**
     * Written on the task's background thread in doInBackground and read on the main thread in
     * onPostExecute; it is null until the task runs.
     */
    public PromoData promoData;
    public RecyclerView recycler; public TextView emptyText; public PromoAdapter adapter;
    public BannerView banner; public RelativeLayout bannerHolder;
    public RelativeLayout promoAppLayout; public View oneAppLayer; public ImageView featureImage; public TextView titleText;
    public LinearLayout buttonLayout; public ImageView backButton; public DisplayImageOptions imageOptions;
    /**
     * Created and started once in each onCreate; onDestroy cancels it and dismisses its dialog.
     */
    public LoadAppsTask loadApps;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);

        this.bannerHolder = this.findViewById(R.id.BannerHolder);
        // The banner is created here but stays out of the layout until AdManager calls
        // showBanner(true).
        this.banner = AdManager.getInstance().createBanner(this, this);

        this.backButton = this.findViewById(R.id.promo_back_button);
        this.backButton.setOnClickListener(this);

        this.emptyText = findViewById(R.id.emptyListText);
        this.recycler = this.findViewById(R.id.promo_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycler.setHasFixedSize(true); this.recycler.setLayoutManager(layoutManager);
        this.recycler.setItemAnimator(new DefaultItemAnimator());
        // Both start hidden; onPreExecute shows the list, and onPostExecute chooses between the
        // list and the empty text from the load result.
        this.recycler.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);

        // promoAppLayout
        this.promoAppLayout = this.findViewById(R.id.promo_app); this.promoAppLayout.setVisibility(View.GONE);
        this.oneAppLayer = this.findViewById(R.id.one_app_promo_layer);
        // These views are looked up inside oneAppLayer, not from the activity root.
        this.featureImage = this.oneAppLayer.findViewById(R.id.one_app_promo_feature);
        this.titleText = this.oneAppLayer.findViewById(R.id.one_app_title);
        this.buttonLayout = this.oneAppLayer.findViewById(R.id.one_app_button);
        // end of promoAppLayout

        this.loadApps = new LoadAppsTask(); this.loadApps.execute();
    }

    @Override
    public void onBackResult(int code)
    {
        // Only the result for the Back request finishes the activity; any other code leaves it
        // open.
        if (code == this.getResources().getInteger(R.integer.Back))
        {
            this.finish();
        }
    }

    @Override
    public void showBanner(boolean show)
    {
        // A call with false does nothing, so a banner that is already shown stays shown.
        if (show && this.bannerHolder != null && this.banner != null)
        {
            // Removing the views first keeps addView from failing when the banner is already a
            // child of this holder after an earlier call.
            this.bannerHolder.removeAllViews();
            this.bannerHolder.addView(this.banner);
            this.bannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // A false return means no interstitial was shown, so the activity finishes now; otherwise
        // finishing waits for onBackResult with the same Back code.
        boolean ret = AdManager.getInstance().showInterstitial(this.getResources().getInteger(R.integer.Back), this);
        if (!ret)
        {
            this.finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.promo_back_button)
        {
            // The on-screen back button takes the same interstitial path as the system back key.
            this.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // A load still running is cancelled, so onPostExecute never touches this screen's views,
        // and its dialog is dismissed with the screen.
        this.loadApps.cancel(true);
        // The dialog is null once onPostExecute has dismissed and cleared it.
        if (this.loadApps.progressDialog != null)
        {
            this.loadApps.progressDialog.dismiss();
        }
        if (this.banner != null)
        {
            this.banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (this.banner != null)
        {
            // The banner is paused before super.onPause and resumed after super.onResume, so it
            // runs only while the activity is in the foreground.
            this.banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (this.banner != null)
        {
            this.banner.resume();
        }
    }

    // Inner class
    public class LoadAppsTask extends AsyncTask<Integer, Void, Integer>
    {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            PromoWall.this.emptyText.setVisibility(View.GONE);
            PromoWall.this.recycler.setVisibility(View.VISIBLE);
            // The dialog cannot be cancelled by the user, so it stays until onPostExecute or
            // onDestroy dismisses it.
            this.progressDialog = new ProgressDialog(PromoWall.this, 0);
            this.progressDialog.setMessage(PromoWall.this.getString(R.string.loading_application_list));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }

        @Override
        public Integer doInBackground(Integer... params)
        {
            // -1 marks failure and is returned when load throws; onPostExecute treats only 1 as
            // success.
            int ret = -1;
            // A new PromoData is built on each run and replaces the earlier one.
            PromoWall.this.promoData = new PromoData(PromoWall.this);
            try
            {
                PromoWall.this.promoData.load();
                ret = 1;
            }
            catch (Exception e)
            {
                if (e.getMessage() != null)
                {
                    e.getMessage();
                }
                else if (!(e instanceof NullPointerException) &&
                         !(e instanceof IOException))
                {
                    boolean isMalformedUrl = e instanceof MalformedURLException;
                }
            }

            return ret;
        }

        @Override
        public void onPostExecute(Integer result)
        {
            // The list visibility and empty text are changed here only on failure; on success the
            // list stays visible from onPreExecute.
            if (result == 1)
            {
                // The featured panel appears only when showOneApp is exactly 1; any other value
                // hides it.
                if (PromoWall.this.promoData != null && PromoWall.this.promoData.showOneApp == 1)
                {
                    try
                    {
                        ImageLoaderConfiguration.Builder cfg = new ImageLoaderConfiguration.Builder(PromoWall.this);
                        // LruMemoryCache takes its limit in bytes, so 1048576 caps decoded images
                        // in memory at 1 MiB.
                        cfg.memoryCache(new LruMemoryCache(1048576));
                        cfg.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
                        ImageLoaderConfiguration universalConfig = cfg.build();

                        // The configuration is passed to ImageLoader before its displayImage(...) call below.
                        ImageLoader.getInstance().init(universalConfig);

                        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                        // The same loading drawable appears while the image loads, for an empty
                        // URL and after a failed load.
                        optionsBuilder.showImageOnLoading(R.drawable.loading);
                        optionsBuilder.showImageForEmptyUri(R.drawable.loading);
                        optionsBuilder.showImageOnFail(R.drawable.loading);
                        optionsBuilder.cacheInMemory(true);
                        PromoWall.this.imageOptions = optionsBuilder.build();

                        // Now show featured app
                        ImageLoader.getInstance().displayImage(PromoWall.this.promoData.oneAppImageUrl, PromoWall.this.featureImage, PromoWall.this.imageOptions);
                        PromoWall.this.titleText.setText(PromoWall.this.promoData.oneAppTitle);
                        PromoWall.this.buttonLayout.setOnClickListener(new FeaturedAppClickListener(this));
                        PromoWall.this.promoAppLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        // Any exception while building the panel hides the whole panel rather than
                        // leaving it partly filled.
                        PromoWall.this.promoAppLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    PromoWall.this.promoAppLayout.setVisibility(View.GONE);
                }
                // Only links and names are checked for null; icons and texts go to the adapter
                // unchecked, and if the check fails the list stays visible with no adapter.
                if (PromoWall.this.promoData != null && PromoWall.this.promoData.appLinks != null && PromoWall.this.promoData.appNames != null)
                {
                    try
                    {
                        // Give Adapter the loaded data
                        PromoWall.this.adapter = new PromoAdapter(PromoWall.this.getApplicationContext(), PromoWall.this,
                                PromoWall.this.promoData.appNames, PromoWall.this.promoData.appIcons,
                                    PromoWall.this.promoData.appTexts, PromoWall.this.promoData.appLinks);
                        PromoWall.this.recycler.setAdapter(PromoWall.this.adapter);
                        PromoWall.this.emptyText.setVisibility(View.GONE);
                        PromoWall.this.recycler.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        if (e.getMessage() != null)
                        {
                            e.getMessage();
                        }
                        else if (!(e instanceof NullPointerException) &&
                                 !(e instanceof IOException))
                        {
                            boolean isMalformedUrl = e instanceof MalformedURLException;
                        }
                    }
                }
            }
            else
            {
                Log.v("VISIBILITY_TEST", "don't show!");
                // On failure the empty text replaces the list.
                PromoWall.this.emptyText.setVisibility(View.VISIBLE);
                PromoWall.this.recycler.setVisibility(View.GONE);
            }
            try
            {
                // The field is cleared after dismissing, so onDestroy's null check skips a dialog
                // that is already gone.
                if (this.progressDialog != null)
                {
                    if (this.progressDialog.isShowing())
                    {
                        this.progressDialog.dismiss();
                    }
                    this.progressDialog = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
