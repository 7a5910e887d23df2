/*
 * Defines three quiz difficulty levels whose Long values fall as difficulty rises, from 12000 to
 * 4000.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class QuizDifficultyLevel(val value: Long) {
	LEVEL_EASY (12000L),
	LEVEL_MEDIUM (8000L),
	LEVEL_MAX (4000L)
}
