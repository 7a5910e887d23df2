/*
 * Keeps one BillingClient for as long as paired start and end calls hold a connection. When setup
 * succeeds, it caches product details in mSkuDetailsBySku, posts them to
 * inappSkuDetailsListLiveData, and resyncs the Room cache with the held purchases. Purchase
 * reports arrive through onPurchasesUpdated, and every database write runs on mDbScope.
 * premiumCarLiveData and proCarLiveData follow the entitlement rows through Room.
 * launchBillingFlow uses cached SkuDetails or queries that product first.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tfe.mobilesoft.alphabet.arabic.billingrepo.localdb.LocalBillingDb
import tfe.mobilesoft.alphabet.arabic.billingrepo.localdb.PremiumCar
import tfe.mobilesoft.alphabet.arabic.billingrepo.localdb.ProCar
import tfe.mobilesoft.alphabet.arabic.utils.InAppSKUS
import tfe.mobilesoft.alphabet.arabic.utils.Logger

private const val TAG = "BillingRepository"

/**
 * Talks to the billing client and keeps what it reports in the local Room database. Entitlements
 * come only from purchases that the billing client reports.
 *
 * startDataSourceConnections() and endDataSourceConnections() are called in pairs from the main
 * thread; the client is connected while at least one caller holds a connection.
 */
class BillingRepository private constructor(private val mApplication: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * LocalBillingDb.getInstance gives one database per application context, so the DAOs and
     * LiveData here share it.
     */
    private val mLocalCacheBillingClient = LocalBillingDb.getInstance(mApplication)

    /**
     * This is null while no caller holds a connection. A new client is built on each first start.
     */
    private var mPlayStoreBillingClient: BillingClient? = null

    /**
     * Counts start calls not yet matched by an end call. For example, two starts give 2, and the
     * client ends only when the count returns to 0.
     */
    private var mConnectionCount = 0

    // One write at a time, in the order the reports arrived.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val mDbScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    // Read and written on the main thread only (the client's callbacks run there).
    private val mSkuDetailsBySku = HashMap<String, SkuDetails>()

    /**
     * Set with postValue from the details callback, and it keeps the last OK list.
     */
    val inappSkuDetailsListLiveData = MutableLiveData<List<SkuDetails>>()

    /**
     * Room's LiveData emits null while the table has no row, for example before the first purchase
     * sync.
     */
    val premiumCarLiveData: LiveData<PremiumCar?> =
        mLocalCacheBillingClient.entitlementsDao().getPremiumCar()

    val proCarLiveData: LiveData<ProCar?> = mLocalCacheBillingClient.entitlementsDao().getProCar()

    fun startDataSourceConnections() {
        mConnectionCount += 1
        // Only the first caller builds and connects the client. Later callers just raise the
        // count.
        if (mConnectionCount > 1) return
        mPlayStoreBillingClient = BillingClient.newBuilder(mApplication.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    fun endDataSourceConnections() {
        // Extra end calls are ignored, so the count never goes below zero.
        if (mConnectionCount == 0) return
        mConnectionCount -= 1
        if (mConnectionCount > 0) return
        // The reference is dropped after endConnection, so the next start builds a fresh client.
        mPlayStoreBillingClient?.endConnection()
        mPlayStoreBillingClient = null
    }

    /**
     * Starts the purchase of this product. When its SkuDetails are not known yet, they are
     * queried first.
     */
    fun launchBillingFlow(activity: Activity, sku: String) {
        // A local copy keeps the null and ready checks valid for the rest of the method.
        val client = mPlayStoreBillingClient
        // When the client is not ready, only a log line is written and no purchase starts.
        if (client == null || !client.isReady) {
            Logger.d("TAG:$TAG", "launchBillingFlow: billing client not ready")
            return
        }
        val skuDetails = mSkuDetailsBySku[sku]
        if (skuDetails != null) {
            launchBillingFlow(client, activity, skuDetails)
            return
        }
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(sku))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        client.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            val found = skuDetailsList?.firstOrNull { it.sku == sku }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && found != null) {
                // Caching the details lets the next purchase of the same product skip this query.
                mSkuDetailsBySku[sku] = found
                launchBillingFlow(client, activity, found)
            } else {
                Logger.d("TAG:$TAG", "launchBillingFlow: no SkuDetails for $sku")
            }
        }
    }

    private fun launchBillingFlow(client: BillingClient, activity: Activity, skuDetails: SkuDetails) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // Only the launch code is logged here. The purchase outcome arrives later in
        // onPurchasesUpdated.
        val billingResult = client.launchBillingFlow(activity, params)
        Logger.d("TAG:$TAG", "launchBillingFlow: ${billingResult.responseCode}")
    }

    private fun connectToPlayBillingService() {
        // A null client means all connections were ended, so nothing reconnects.
        val client = mPlayStoreBillingClient ?: return
        // startConnection is called only when the client is not ready.
        if (!client.isReady) client.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Both queries run only after an OK setup. Other codes are logged without a retry
            // here.
            querySkuDetailsAsync()
            queryPurchasesAsync()
        } else {
            Logger.d("TAG:$TAG", "onBillingSetupFinished: ${billingResult.responseCode}")
        }
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects for as long as a client exists.
        connectToPlayBillingService()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let { processPurchases(it) }
            }
            // An already owned product triggers a full resync of the cache and both entitlements.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            else -> {
                Logger.d("TAG:$TAG", "onPurchasesUpdated: ${billingResult.responseCode}")
            }
        }
    }

    private fun querySkuDetailsAsync() {
        val client = mPlayStoreBillingClient ?: return
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(InAppSKUS.values().map { it.skusValue })
            .setType(BillingClient.SkuType.INAPP)
            .build()
        client.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null
            ) {
                skuDetailsList.forEach { mSkuDetailsBySku[it.sku] = it }
                inappSkuDetailsListLiveData.postValue(skuDetailsList)
            }
        }
    }

    /**
     * The purchases the client holds are the truth: the cache and both entitlements are set to
     * match them.
     */
    private fun queryPurchasesAsync() {
        val client = mPlayStoreBillingClient ?: return
        // The held purchases are read on the calling thread, before the coroutine starts.
        val held = client.queryPurchases(BillingClient.SkuType.INAPP)
        mDbScope.launch {
            // The transaction makes the delete, the inserts and both entitlement writes one unit.
            mLocalCacheBillingClient.runInTransaction(Runnable {
                val purchaseDao = mLocalCacheBillingClient.purchaseDao()
                // The cache is cleared and refilled, so it matches held. Both flags are written as
                // true or false: held with only the Pro product gives PremiumCar(false) and
                // ProCar(true).
                purchaseDao.deleteAll()
                purchaseDao.insert(*held.toTypedArray())
                val entitlementsDao = mLocalCacheBillingClient.entitlementsDao()
                entitlementsDao.insert(
                    PremiumCar(held.any { it.sku == InAppSKUS.PREMIUM_VERSION.skusValue })
                )
                entitlementsDao.insert(
                    ProCar(held.any { it.sku == InAppSKUS.PRO_VERSION.skusValue })
                )
            })
        }
    }

    /**
     * Stores newly reported purchases and grants the entitlement of each one's product.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        mDbScope.launch {
            mLocalCacheBillingClient.runInTransaction(Runnable {
                val purchaseDao = mLocalCacheBillingClient.purchaseDao()
                val cached = purchaseDao.getPurchases().map { it.data }
                // Purchases equal to a cached one are not inserted again.
                val newPurchases = purchases.filter { it !in cached }
                purchaseDao.insert(*newPurchases.toTypedArray())
                // Every reported purchase is granted, even one already cached. Writing the same
                // row again leaves it unchanged.
                purchases.forEach { grantEntitlement(it) }
            })
        }
    }

    /**
     * This only sets entitlements to true. Only queryPurchasesAsync writes false.
     */
    private fun grantEntitlement(purchase: Purchase) {
        val entitlementsDao = mLocalCacheBillingClient.entitlementsDao()
        when (purchase.sku) {
            InAppSKUS.PREMIUM_VERSION.skusValue -> entitlementsDao.insert(PremiumCar(true))
            InAppSKUS.PRO_VERSION.skusValue -> entitlementsDao.insert(ProCar(true))
            else -> Logger.d("TAG:$TAG", "grantEntitlement: unknown product ${purchase.sku}")
        }
    }

    companion object {
        @Volatile
        private var mInstance: BillingRepository? = null

        /**
         * One repository per application (a new Application, as each Robolectric test makes,
         * gets a new one).
         */
        fun getInstance(application: Application): BillingRepository {
            synchronized(this) {
                val instance = mInstance
                // The identity check returns the cached repository only for the same Application.
                // Any other Application gets a new repository that replaces mInstance.
                if (instance != null && instance.mApplication === application) return instance
                val created = BillingRepository(application)
                mInstance = created
                return created
            }
        }
    }
}
