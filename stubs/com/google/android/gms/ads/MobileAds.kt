// Stand-in for the ads SDK's MobileAds entry point: no network. Initializing does nothing.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
