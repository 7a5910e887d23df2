// Stand-in for the ads SDK's full-screen ad: no network, nothing is shown. loadAd marks it
// loaded at once; show() tells the listener it closed.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(private val mContext: Context) {

    var adListener: AdListener? = null

    var isLoaded: Boolean = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoaded = true
    }

    /**
     * Only a loaded ad shows; afterwards it counts as not loaded until loadAd runs again.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdClosed()
    }
}
