package tfe.mobilesoft.alphabet.arabic.viewmodels

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.android.billingclient.api.SkuDetails
import tfe.mobilesoft.alphabet.arabic.billingrepo.BillingRepository
import tfe.mobilesoft.alphabet.arabic.billingrepo.localdb.PremiumCar
import tfe.mobilesoft.alphabet.arabic.billingrepo.localdb.ProCar

/**
 * Holds a connection of the billing repository for as long as this view model lives.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val mRepository: BillingRepository = BillingRepository.getInstance(application)

    val premiumCarLiveData: LiveData<PremiumCar?> = mRepository.premiumCarLiveData

    val proCarLiveData: LiveData<ProCar?> = mRepository.proCarLiveData

    val inappSkuDetailsListLiveData: LiveData<List<SkuDetails>> =
        mRepository.inappSkuDetailsListLiveData

    init {
        mRepository.startDataSourceConnections()
    }

    /**
     * Starts the purchase flow; callers check the entitlement's mayPurchase() first.
     */
    fun makePurchase(activity: Activity, sku: String) {
        mRepository.launchBillingFlow(activity, sku)
    }

    override fun onCleared() {
        super.onCleared()
        mRepository.endDataSourceConnections()
    }
}
