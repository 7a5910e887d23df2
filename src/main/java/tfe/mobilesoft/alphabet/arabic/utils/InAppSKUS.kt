/*
 * Pairs the pro and premium purchase entries with their string identifiers.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class InAppSKUS(val skusValue: String) {
    PRO_VERSION("pro"), PREMIUM_VERSION("premium")
}
