// Stand-in for the billing library's Purchase: no network. A purchase is only its JSON text
// and signature; the product id is read from the JSON's "productId".
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {

    val sku: String
        get() = JSONObject(originalJson).optString("productId")

    override fun equals(other: Any?): Boolean {
        return other is Purchase && other.originalJson == originalJson && other.signature == signature
    }

    override fun hashCode(): Int {
        return 31 * originalJson.hashCode() + signature.hashCode()
    }

    override fun toString(): String {
        return "Purchase. Json: $originalJson"
    }
}
