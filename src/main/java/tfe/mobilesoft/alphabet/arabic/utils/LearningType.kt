/*
 * Numbers the three learning modes, quiz, flashcard and freaking, as 0, 1 and 2.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class LearningType(val value: Int) {
    LEARNING_QUIZ(0),
    LEARNING_FLASHCARD(1),
    LEARNING_FREAKING(2)
}
