// Stand-in for the billing library's SkuDetails and SkuDetailsParams: no network. The stand-in
// client makes one SkuDetails with a plain price text for each product id asked for.
package com.android.billingclient.api

class SkuDetails(val sku: String, val type: String, val price: String) {
    override fun toString(): String {
        return "SkuDetails: $sku $type $price"
    }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {

    class Builder internal constructor() {
        private var mSkusList: List<String> = emptyList()
        private var mSkuType: String = BillingClient.SkuType.INAPP

        fun setSkusList(skusList: List<String>): Builder {
            mSkusList = ArrayList(skusList)
            return this
        }

        fun setType(type: String): Builder {
            mSkuType = type
            return this
        }

        fun build(): SkuDetailsParams {
            return SkuDetailsParams(mSkusList, mSkuType)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
