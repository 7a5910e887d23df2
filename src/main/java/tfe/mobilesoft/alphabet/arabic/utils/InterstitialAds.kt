/*
 * Lists three interstitial ad placements, each named after the user action it follows.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class InterstitialAds {
    AFTER_EXIT_FLASHCARD,
    AFTER_EXIT_QUIZ,
    CLICK_REFERENCE_CHART
}
