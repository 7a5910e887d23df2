// Stand-in for the billing library's BillingFlowParams: no network. It only carries the
// SkuDetails of the product to buy.
package com.android.billingclient.api

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {

    class Builder internal constructor() {
        private var mSkuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails): Builder {
            mSkuDetails = skuDetails
            return this
        }

        fun build(): BillingFlowParams {
            return BillingFlowParams(
                mSkuDetails ?: throw IllegalArgumentException("SkuDetails must be set")
            )
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
