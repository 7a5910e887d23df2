package tfe.mobilesoft.alphabet.arabic.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import tfe.mobilesoft.alphabet.arabic.viewmodels.BillingViewModel
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

/**
 * A screen with a banner ad that Pro or Premium hides.
 */
abstract class BaseAdsBannerFragment : BaseFragment() {

    val mMainViewModel: MainViewModel by activityViewModels()
    val mBillingViewModel: BillingViewModel by activityViewModels()

    var mAdView: AdView? = null
    var mDoubleBackToExitPressedOnce = false

    abstract fun findIdOfAdView(view: View)

    abstract fun updateUIForPremiumVersion(isPremiumVersion: Boolean)

    abstract fun updateUIForProVersion(isProVersion: Boolean)

    fun isPremiumVersion(): Boolean {
        return mBillingViewModel.premiumCarLiveData.value?.entitled == true
    }

    fun isProOrPremiumOrBothVersion(): Boolean {
        return isPremiumVersion() || mBillingViewModel.proCarLiveData.value?.entitled == true
    }

    fun checkProOrPremiumVersionAndInitBannerAds() {
        findIdOfAdView(requireView())
        if (!isProOrPremiumOrBothVersion()) {
            mAdView?.loadAd(AdRequest.Builder().build())
        }
    }

    fun listenToViews(listener: View.OnClickListener, vararg views: View) {
        for (v in views) v.setOnClickListener(listener)
    }
}
