/*
 * Forwards debug messages to android.util.Log only when IS_DEBUG_MODE is true. With the flag false
 * as set here, d() logs nothing.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import android.util.Log

object Logger {
    private const val IS_DEBUG_MODE = false

    fun d( TAG: String, msg: String) {
        if (IS_DEBUG_MODE){
            Log.d(TAG, msg)
        }

    }
}
