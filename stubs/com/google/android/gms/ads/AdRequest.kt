// Stand-in for the ads SDK's AdRequest: no network. It carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest {
            return AdRequest()
        }
    }
}
