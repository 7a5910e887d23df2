/*
 * Numbers four letter levels from 0 to 3, one below the number in each name.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class LetterLevel(val value: Int) {
    LETTER_LEVEL_1(0),
    LETTER_LEVEL_2(1),

    LETTER_LEVEL_3(2),
    LETTER_LEVEL_4(3)
}
