package tfe.mobilesoft.alphabet.arabic.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.navigation.NavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.lastTimeShowInterstitial
import tfe.mobilesoft.alphabet.arabic.viewmodels.BillingViewModel

/**
 * Adds the billing state, the interstitial ad and the store page to BaseActivity.
 */
open class BaseAdsActivity : BaseActivity() {

    val mBillingViewModel: BillingViewModel by viewModels()

    var mInterstitialAd: InterstitialAd? = null
    lateinit var mNavControllerParent: NavController

    /**
     * Loads an interstitial unless Pro or Premium is owned. When it closes, the gap and the click
     * count start again, and a session exit that it interrupted goes on to the main screen.
     */
    fun checkProOrPremiumVersionAndInitInterstitialAd() {
        if (mBillingViewModel.premiumCarLiveData.value?.entitled == true
            || mBillingViewModel.proCarLiveData.value?.entitled == true
        ) return
        mInterstitialAd = InterstitialAd(this).apply {
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    lastTimeShowInterstitial = SystemClock.elapsedRealtime()
                    countClickToShowInterstitialAds = 0
                    if (mMainViewModel.mTypeInterstitialAd != InterstitialAds.CLICK_REFERENCE_CHART) {
                        mNavControllerParent.navigateUp()
                    }
                    loadAd(AdRequest.Builder().build())
                }
            }
            loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Opens the store page of the package, in the store app when there is one.
     */
    fun rateApp(packageName: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
