// Stand-in for the ads SDK's AdListener: no network. Its callback does nothing unless
// overridden.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdClosed() {
    }
}
