package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

/**
 * easy mode = 8000
 * medium mode = 4000
 * max mode = 2000
 */
@Keep
enum class FreakingDifficultyLevel(val value: Long) {
    /**
     * Values fall as difficulty rises: 8000 for easy, 2000 for max.
     */
    LEVEL_EASY(8000),
    LEVEL_MEDIUM(4000),
    LEVEL_MAX(2000)
}
