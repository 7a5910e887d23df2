// Stand-in for the billing library's BillingClient: no network, no store. It answers UNPAID: it
// holds no purchases, and every purchase flow ends with USER_CANCELED and no purchase. Only a
// test may add a purchase, with addPurchaseForTest(sku); the app's code never calls it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import org.json.JSONObject

class BillingClient private constructor(private val mListener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor(private val mContext: Context) {
        private var mListener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(): Builder {
            return this
        }

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            mListener = listener
            return this
        }

        fun build(): BillingClient {
            return BillingClient(
                mListener ?: throw IllegalArgumentException("A PurchasesUpdatedListener must be set")
            )
        }
    }

    @Volatile
    var isReady: Boolean = false
        private set

    /**
     * Connects at once; the listener hears OK on the main looper.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        synchronized(sLock) {
            if (!sConnectedClients.contains(this)) sConnectedClients.add(this)
        }
        postToMain { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
        synchronized(sLock) { sConnectedClients.remove(this) }
    }

    /**
     * Answers with one SkuDetails for each product id asked for, with a plain price text.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!isReady) {
            postToMain {
                listener.onSkuDetailsResponse(
                    BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null
                )
            }
            return
        }
        val list = params.skusList.map { SkuDetails(it, params.skuType, PRICE_TEXT) }
        postToMain { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), list) }
    }

    /**
     * The flow ends unpaid: the PurchasesUpdatedListener hears USER_CANCELED with no purchase.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        Toast.makeText(activity, "Store stand-in: ${params.skuDetails.sku} not bought", Toast.LENGTH_SHORT).show()
        postToMain {
            mListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * The purchases held: none, unless a test added some.
     */
    fun queryPurchases(skuType: String): List<Purchase> {
        if (!isReady || skuType != SkuType.INAPP) return emptyList()
        synchronized(sLock) { return ArrayList(sHeldPurchases) }
    }

    companion object {
        private const val PRICE_TEXT = "0.99 USD"
        private val sLock = Any()
        private val sHeldPurchases = ArrayList<Purchase>()
        private val sConnectedClients = ArrayList<BillingClient>()
        private var sTokenCount = 0

        @JvmStatic
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }

        /**
         * For tests only. Holds a completed purchase of this product id and reports it like a
         * real one: each connected client's PurchasesUpdatedListener hears OK with it (on the
         * main looper), and queryPurchases returns it from now on.
         */
        @JvmStatic
        fun addPurchaseForTest(sku: String): Purchase {
            val clients: List<BillingClient>
            val purchase: Purchase
            synchronized(sLock) {
                sTokenCount += 1
                val json = JSONObject()
                    .put("productId", sku)
                    .put("purchaseToken", "test-token-$sTokenCount")
                    .put("purchaseState", 0)
                purchase = Purchase(json.toString(), "test-signature")
                sHeldPurchases.add(purchase)
                clients = ArrayList(sConnectedClients)
            }
            for (client in clients) {
                postToMain {
                    if (client.isReady) {
                        client.mListener.onPurchasesUpdated(
                            BillingResult(BillingResponseCode.OK), listOf(purchase)
                        )
                    }
                }
            }
            return purchase
        }

        /**
         * For tests only. Forgets the purchases that addPurchaseForTest added.
         */
        @JvmStatic
        fun clearPurchasesForTest() {
            synchronized(sLock) { sHeldPurchases.clear() }
        }

        private fun postToMain(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
