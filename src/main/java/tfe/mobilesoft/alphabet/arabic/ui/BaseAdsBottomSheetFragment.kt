/*
 * Base for the purchase sheet. Both check methods pass through isDoubleClick and then ask
 * BillingViewModel to start the purchase. A purchase is blocked only when the entitlement row says
 * it may not be bought. Both buttons share mLastClickTime, so a tap on one also blocks the other
 * for the delay.
 */
package tfe.mobilesoft.alphabet.arabic.ui

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.alphabet.arabic.utils.InAppSKUS
import tfe.mobilesoft.alphabet.arabic.viewmodels.BillingViewModel

/**
 * A bottom sheet that starts the Pro and Premium purchases.
 */
abstract class BaseAdsBottomSheetFragment : BottomSheetDialogFragment() {

    val mBillingViewModel: BillingViewModel by activityViewModels()
    private var mLastClickTime = 0L

    abstract fun updateUIForPremiumVersion(isPremiumVersion: Boolean)

    abstract fun updateUIForProVersion(isProVersion: Boolean)

    fun listenToViews(listener: View.OnClickListener, vararg views: View) {
        for (v in views) v.setOnClickListener(listener)
    }

    /**
     * Starts the Pro purchase unless Pro is already owned.
     */
    fun checkConditionOfProdLaunchPurchase() {
        if (isDoubleClick()) return
        // `!= false` also lets the purchase start when the row has not loaded yet (null).
        if (mBillingViewModel.proCarLiveData.value?.mayPurchase() != false) {
            mBillingViewModel.makePurchase(requireActivity(), InAppSKUS.PRO_VERSION.skusValue)
        }
    }

    /**
     * Starts the Premium purchase unless Premium is already owned.
     */
    fun checkConditionOfPremiumAndLaunchPurchase() {
        if (isDoubleClick()) return
        if (mBillingViewModel.premiumCarLiveData.value?.mayPurchase() != false) {
            mBillingViewModel.makePurchase(requireActivity(), InAppSKUS.PREMIUM_VERSION.skusValue)
        }
    }

    private fun isDoubleClick(): Boolean {
        // elapsedRealtime ignores wall-clock changes. A blocked tap does not move mLastClickTime,
        // so the window counts from the last accepted tap.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) return true
        mLastClickTime = SystemClock.elapsedRealtime()
        return false
    }
}
