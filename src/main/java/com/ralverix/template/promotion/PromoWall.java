package com.ralverix.template.promotion;

import app.shared.core.AdManager;
import app.shared.core.promo.FeaturedAppClickListener;
import app.shared.core.promo.PromoAdapter;
import app.shared.core.promo.PromoData;
import a.e.b.b.a.h_2;
import a.f.a.b.d_2;
import a.f.a.b.e_2;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import f.s.b.k_2;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Screen listing promoted apps, with an optional featured app above the list. Data is loaded off
 * the main thread by LoadAppsTask, and leaving the screen goes through AdManager's interstitial.
 */
public class PromoWall extends Activity implements View.OnClickListener, PromoAdapter.ItemListener, AdManager.BannerListener, AdManager.InterstitialListener
{
    public PromoData promoData;
    public RecyclerView recycler; public TextView emptyText; public PromoAdapter adapter;
    public h_2 banner; public RelativeLayout bannerHolder;
    public RelativeLayout promoAppLayout; public View oneAppLayer; public ImageView featureImage; public TextView titleText;
    public LinearLayout buttonLayout; public ImageView backButton; public a.f.a.b.c imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);

        this.bannerHolder = (RelativeLayout) this.findViewById(R.id.BannerHolder);
        // The banner is only created here. It is attached to bannerHolder later, when AdManager
        // calls showBanner(true).
        this.banner = AdManager.getInstance().createBanner(this, this);

        this.backButton = (ImageView) this.findViewById(R.id.promo_back_button);
        this.backButton.setOnClickListener(this);

        this.emptyText = (TextView) findViewById(R.id.emptyListText);
        this.recycler = (RecyclerView) this.findViewById(R.id.promo_recycler);
        LinearLayoutManager _llm = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        _llm.r1(LinearLayoutManager.VERTICAL);
        this.recycler.setHasFixedSize(true); this.recycler.setLayoutManager(_llm);
        this.recycler.setItemAnimator(new k_2());
        // The list, the empty text and the featured layout all start hidden. LoadAppsTask decides
        // which of them to show.
        this.recycler.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);

        // promoAppLayout
        this.promoAppLayout = (RelativeLayout) this.findViewById(R.id.promo_app); this.promoAppLayout.setVisibility(View.GONE);
        this.oneAppLayer = this.findViewById(R.id.one_app_promo_layer);
        this.featureImage = (ImageView) this.oneAppLayer.findViewById(R.id.one_app_promo_feature);
        this.titleText = (TextView)this.oneAppLayer.findViewById(R.id.one_app_title);
        this.buttonLayout = (LinearLayout) this.oneAppLayer.findViewById(R.id.one_app_button);
        // end of promoAppLayout

        LoadAppsTask loadApps = new LoadAppsTask(); loadApps.execute();
    }

    /**
     * Only the R.integer.Back code, the one passed to showInterstitial in onBackPressed, finishes
     * the screen. Other codes are ignored.
     */
    @Override
    public void onBackResult(int code)
    {
        if (code == this.getResources().getInteger(R.integer.Back))
        {
            this.finish();
        }
    }

    @Override
    public void showBanner(boolean show)
    {
        // showBanner(false) changes nothing, so a banner already shown stays visible.
        if (show && this.bannerHolder != null && this.banner != null)
        {
            // Clearing first means a repeated showBanner(true) does not add the same banner twice.
            // Adding a view that already has a parent throws IllegalStateException.
            this.bannerHolder.removeAllViews();
            this.bannerHolder.addView(this.banner);
            this.bannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        boolean ret = AdManager.getInstance().showInterstitial(this.getResources().getInteger(R.integer.Back), this);
        // False means no interstitial was shown, so finish now. Otherwise finishing waits for
        // onBackResult.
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
            // Routing through onBackPressed makes the on-screen back button show the same
            // interstitial as the system back key.
            this.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        if (this.banner != null)
        {
            this.banner.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (this.banner != null)
        {
            // The banner is called before the activity pauses. In onResume it is called after,
            // mirroring this order.
            this.banner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (this.banner != null)
        {
            this.banner.d();
        }
    }

    // Inner class
    public class LoadAppsTask extends AsyncTask<Integer, Void, Integer>
    {
        /**
         * Created in onPreExecute and set back to null once dismissed in onPostExecute.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            PromoWall.this.emptyText.setVisibility(View.GONE);
            PromoWall.this.recycler.setVisibility(View.VISIBLE);
            this.progressDialog = new ProgressDialog(PromoWall.this, 0);
            this.progressDialog.setMessage(PromoWall.this.getString(R.string.loading_application_list));
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }

        @Override
        public Integer doInBackground(Integer... params)
        {
            // -1 means failure and 1 means success. Any exception from load() leaves -1, and
            // onPostExecute only tests for 1.
            int ret = -1;
            // A new PromoData replaces the previous one on every run, even if load() then fails.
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
            if (result == 1)
            {
                // Only showOneApp == 1 shows the featured app. Any other value hides it.
                if (PromoWall.this.promoData != null && PromoWall.this.promoData.showOneApp == 1)
                {
                    try
                    {
                        e_2.b cfg = new e_2.b(PromoWall.this);
                        // 1048576 is 1024 × 1024.
                        cfg.f = new a.f.a.a.b.b.a_2(1048576);
                        if (cfg.g != null)
                        {
                            // This only logs, and building the configuration continues either way.
                            a.f.a.c.c.c(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
                        }
                        cfg.h = new a.f.a.a.a.c.a_2();
                        e_2 universalConfig = cfg.a();

                        // The configuration is passed to d_2.c() before its b(...) call below.
                        d_2.c().d(universalConfig);

                        a.f.a.b.c.b optionsBuilder = new a.f.a.b.c.b();
                        optionsBuilder.a_5 = R.drawable.loading;
                        optionsBuilder.b = R.drawable.loading;
                        optionsBuilder.c = R.drawable.loading;
                        optionsBuilder.h = true;
                        PromoWall.this.imageOptions = optionsBuilder.a();

                        // Now show featured app
                        d_2.c().b(PromoWall.this.promoData.oneAppImageUrl, PromoWall.this.featureImage, PromoWall.this.imageOptions);
                        PromoWall.this.titleText.setText(PromoWall.this.promoData.oneAppTitle);
                        PromoWall.this.buttonLayout.setOnClickListener(new FeaturedAppClickListener(this));
                        // The featured layout becomes visible only after every step above
                        // succeeds. Any exception keeps it hidden.
                        PromoWall.this.promoAppLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        PromoWall.this.promoAppLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    PromoWall.this.promoAppLayout.setVisibility(View.GONE);
                }
                // Only appLinks and appNames are null-checked. If either is null, the views keep
                // the state set in onPreExecute.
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
                // A failed load shows the empty text in place of the list.
                Log.v("VISIBILITY_TEST", "don't show!");
                PromoWall.this.emptyText.setVisibility(View.VISIBLE);
                PromoWall.this.recycler.setVisibility(View.GONE);
            }
            // The dialog is dismissed on both the success and failure paths. Errors during
            // dismissal are printed and not rethrown.
            try
            {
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
