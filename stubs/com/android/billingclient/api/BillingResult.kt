// Stand-in for the billing library's BillingResult: no network. A response code.
package com.android.billingclient.api

class BillingResult(val responseCode: Int)
