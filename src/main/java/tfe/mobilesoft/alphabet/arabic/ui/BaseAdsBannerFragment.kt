/*
 * Base for banner screens. A subclass sets mAdView in findIdOfAdView, and
 * checkProOrPremiumVersionAndInitBannerAds loads a banner only when neither entitlement reads as
 * owned. The checks read the current values of the activity-scoped BillingViewModel, so before
 * Room delivers a row they count as not owned. addDoubleBackToExitCallback installs a back handler
 * tied to the view lifecycle.
 */
package tfe.mobilesoft.alphabet.arabic.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import tfe.mobilesoft.alphabet.arabic.R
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
        // `== true` treats a missing row or a null value as not owned.
        return mBillingViewModel.premiumCarLiveData.value?.entitled == true
    }

    fun isProOrPremiumOrBothVersion(): Boolean {
        return isPremiumVersion() || mBillingViewModel.proCarLiveData.value?.entitled == true
    }

    fun checkProOrPremiumVersionAndInitBannerAds() {
        // requireView means this must run after the view exists. When findIdOfAdView leaves
        // mAdView null, no banner loads.
        findIdOfAdView(requireView())
        if (!isProOrPremiumOrBothVersion()) {
            mAdView?.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * A first back press only warns; a second one within 2 s runs onSecondPress.
     */
    fun addDoubleBackToExitCallback(onSecondPress: () -> Unit) {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    // For example, presses at 0 s and 1.5 s run onSecondPress. Presses at 0 s and
                    // 2.5 s warn twice.
                    if (mDoubleBackToExitPressedOnce) {
                        onSecondPress()
                        return
                    }

                    mMainViewModel.mToastShortLiveData.value = R.string.double_click_back

                    mDoubleBackToExitPressedOnce = true
                    Looper.myLooper()?.let {
                        // The flag resets 2000 ms after the warning, on the looper of the current
                        // thread.
                        Handler(it).postDelayed({ mDoubleBackToExitPressedOnce = false }, 2000)
                    }
                }
            }
        )
    }

    fun listenToViews(listener: View.OnClickListener, vararg views: View) {
        for (v in views) v.setOnClickListener(listener)
    }
}
