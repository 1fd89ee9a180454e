/*
 * Hosts a dashboard screen that first launches a splash activity, then shows a banner ad and ten
 * image views, each given its own click listener built with this activity. Pages are opened
 * through openWithAd, which either shows a preloaded interstitial with a callback that carries the
 * URL, or opens MainActivity directly with the URL while starting an interstitial load in the
 * background. The fields interstitialAd and adLoading are the state shared between openWithAd and
 * the load callbacks. A new load is requested only when no ad is held and no load is in flight.
 */
package com.torlarex.dharani

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.rbddevs.splashy.SplashyActivity
import app.listeners.BankServiceClickListener
import app.listeners.CadastralClickListener
import app.listeners.DashBoardInitListener
import app.listeners.DashboardAdCallback
import app.listeners.DownloadClickListener
import app.listeners.EChallanClickListener
import app.listeners.LandDetClickListener
import app.listeners.MarketClickListener
import app.listeners.OnlineDashClickListener
import app.listeners.ProhibitedLandClickListener
import app.listeners.RegDocClickListener
import app.listeners.RouteClickListener
import databinding.DashBoardBinding

class DashBoardPage : AppCompatActivity() {

    @JvmField var logTag: String = DashBoardPage::class.java.simpleName
    /**
     * Holds a loaded interstitial until openWithAd shows it; the failure callback resets it to
     * null.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    lateinit var mBinding: DashBoardBinding
    /**
     * True while a load request is pending, so repeated openWithAd calls during that time start no
     * extra loads; both load callbacks set it back to false.
     */
    var adLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val splashyIntent = Intent(this, SplashyActivity::class.java).apply {

            putExtra("logo", R.drawable.splash_icon)

            putExtra("title", "Telangana")

            putExtra("title_color_value", "#FFFFFF")
            putExtra("subtitle", "Dharani")
            putExtra("progress_color", R.color.white)
            putExtra("background_image", R.color.black)
            putExtra("full_screen", true)

            putExtra("time", 3500L)

        }
        startActivity(splashyIntent)
        // The splash is started before the layout is inflated, so it opens on top while this
        // screen builds its content behind it.
        mBinding = DashBoardBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val bannerContainer = findViewById<LinearLayout>(R.id.banner_AdView)
        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        val adUnitId = resources.getString(R.string.banner_ad_unit_id)
        adView.adUnitId = adUnitId
        val adRequest = AdRequest.Builder().build()
        adView.visibility = View.VISIBLE
        // Start loading the ad in the background.
        adView.loadAd(adRequest)
        bannerContainer.addView(
            adView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
            )
        )
        bannerContainer.invalidate()

        MobileAds.initialize(this, DashBoardInitListener())



        mBinding.im1.setOnClickListener(LandDetClickListener(this))

        mBinding.im2.setOnClickListener(MarketClickListener(this))

        mBinding.im3.setOnClickListener(ProhibitedLandClickListener(this))

        // Unlike the other listeners, this one also takes an int argument, here 0.
        mBinding.im4.setOnClickListener(RouteClickListener(this, 0))

        mBinding.im5.setOnClickListener(EChallanClickListener(this))

        mBinding.im6.setOnClickListener(DownloadClickListener(this))

        mBinding.im7.setOnClickListener(OnlineDashClickListener(this))

        mBinding.im8.setOnClickListener(CadastralClickListener(this))

        mBinding.im9.setOnClickListener(BankServiceClickListener(this))

        mBinding.im10.setOnClickListener(RegDocClickListener(this))


    }


    fun loadInterstitialAd() {

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.interstitial_full_screen),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failure only logs the message and clears both fields, so the next
                    // openWithAd call with no ad held retries the load.
                    Log.d(logTag, adError.message)
                    interstitialAd = null
                    adLoading = false
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d(logTag, "Ad was loaded.")
                    interstitialAd = ad
                    adLoading = false
                }
            })
    }

    companion object {
         const val ZERO = 0
    }

     fun openWithAd(url:String){

        // Show the ad if it's ready. Otherwise start loading one and open the page directly.
        if (interstitialAd != null) {
            // The URL is handed to the callback, and this branch starts no activity itself, so
            // opening the page after the ad depends on that callback.
            interstitialAd!!.setFullScreenContentCallback(DashboardAdCallback(this, url))
            if (interstitialAd != null) {
                interstitialAd!!.show(this)
            }
        } else {
            // If a tap arrives while a load is still pending, this check skips a duplicate
            // request, and the page still opens without an ad.
            if (!adLoading && interstitialAd == null) {
                adLoading = true
                loadInterstitialAd()
            }

            val intent = Intent(this, MainActivity::class.java)
            val bundle = Bundle()
            // The URL travels in the intent extras under the key "mURL".
            bundle.putString("mURL", url)
            intent.putExtras(bundle)
            startActivity(intent)
        }

    }



}
