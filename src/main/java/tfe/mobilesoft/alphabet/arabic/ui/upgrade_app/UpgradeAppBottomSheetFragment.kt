/*
 * Shows a bottom sheet with pro and premium purchase buttons whose labels follow billing state
 * from the inherited mBillingViewModel. onActivityCreated subscribes to the premium and pro
 * LiveData and turns each value's entitled flag into a purchased or purchase label. It also passes
 * this fragment and both buttons to listenToViews. onClick then routes by view id to the matching
 * purchase check. The toolbar's navigation icon navigates up.
 */
package tfe.mobilesoft.alphabet.arabic.ui.upgrade_app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.ui.BaseAdsBottomSheetFragment

private const val TAG = "UpgradeAppFrag"

class UpgradeAppBottomSheetFragment : BaseAdsBottomSheetFragment(), View.OnClickListener {
    override fun onClick(v: View?) {

        // Clicks from any view other than the two purchase buttons are ignored.
        when (v?.id) {
            R.id.btnPurchasePro -> {
                checkConditionOfProdLaunchPurchase()
            }

            R.id.btnPurchasePremium -> {
                checkConditionOfPremiumAndLaunchPurchase()
            }

            else -> {}
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the transparent bottom sheet style
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTransparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.bottom_sheet_dialog_fragment_upgrade_app,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with viewLifecycleOwner, so updates arrive only while the view exists, which
        // keeps requireView in the update methods valid. A null value is treated as not entitled
        // and shows the purchase label.
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                updateUIForPremiumVersion(it.entitled)
            } else {
                updateUIForPremiumVersion(false)
            }
        }

        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                updateUIForProVersion(it.entitled)
            } else {
                updateUIForProVersion(false)
            }
        }

        listenToViews(
            this,
            requireView().findViewById<AppCompatButton>(R.id.btnPurchasePremium),
            requireView().findViewById<AppCompatButton>(R.id.btnPurchasePro)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Looks the button up again on each call. True sets the purchased text and false sets the
     * purchase text. The pro method below follows the same pattern.
     */
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        if (isPremiumVersion) {
            requireView().findViewById<Button>(R.id.btnPurchasePremium)
                .setText(getString(R.string.purchased))
        } else {
            requireView().findViewById<Button>(R.id.btnPurchasePremium)
                .setText(getString(R.string.purchase))
        }
    }

    override fun updateUIForProVersion(isProVersion: Boolean) {
        if (isProVersion) {
            requireView().findViewById<Button>(R.id.btnPurchasePro)
                .setText(getString(R.string.purchased))
        } else {
            requireView().findViewById<Button>(R.id.btnPurchasePro).setText(getString(R.string.purchase))
        }
    }

}
