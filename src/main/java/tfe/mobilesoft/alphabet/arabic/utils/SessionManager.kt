/*
 * Persists user settings and flags in one private SharedPreferences file named by PREF_NAME.
 * Getters read straight from the preferences and supply a default when a key is absent. Every
 * setter writes through the single Editor created at construction and then calls commit, which
 * blocks until the write finishes. Because the file is opened by name, separate instances see the
 * same stored values.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {
    private val pref: SharedPreferences = context.getSharedPreferences(
        PREF_NAME,
        Context.MODE_PRIVATE
    )
    /**
     * This one editor is reused by every setter, so a put still pending from one call is committed
     * together with the next commit.
     */
    private val editor = pref.edit()

    fun createLoginSession() {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true)
        // The Boolean result of commit is ignored.
        editor.commit()
    }

    var isClickRateApp:Boolean
        get() = pref.getBoolean(IS_CLICK_RATE_APP, false)
        set(status) {
            editor.putBoolean(IS_CLICK_RATE_APP, status)
            editor.commit()
        }


    /**
     * Stores the raw Int. It defaults to FontType.LAO_FONT_TYPE_1 when nothing is saved.
     */
    fun getFontType():Int = pref.getInt(FONT_TYPE, FontType.LAO_FONT_TYPE_1.value)

    fun setFontType(status: Int) {
        editor.putInt(FONT_TYPE, status)
        editor.commit()
    }

    /**
     * The default comes from FreakingDifficultyLevel, not QuizDifficultyLevel.
     */
    fun getDifficultyFreaking():Long =
        pref.getLong(DIFFICULTY_FREAKING, FreakingDifficultyLevel.LEVEL_EASY.value)

    fun setDifficultyFreaking(status: Long) {
        editor.putLong(DIFFICULTY_FREAKING, status)
        editor.commit()
    }

    val learningType:Int
        get() = pref.getInt(LEARNING_TYPE, LearningType.LEARNING_QUIZ.value)

    /**
     * Calling this with no argument resets the stored value to LEARNING_QUIZ.
     */
    fun setLearningType(learningType:Int = LearningType.LEARNING_QUIZ.value){
        editor.putInt(LEARNING_TYPE, learningType)
        editor.commit()
    }

    fun isLoggedIn(): Boolean =
        pref.getBoolean(IS_LOGIN, false)

    /**
     * Returns 12000L (LEVEL_EASY) when unset. The raw Long is returned as stored, even if it
     * matches no enum entry.
     */
    val difficultyQuiz:Long
        get() = pref.getLong(DIFFICULTY_QUIZ, QuizDifficultyLevel.LEVEL_EASY.value)

    fun setDifficultyQuiz(status: Long) {
        editor.putLong(DIFFICULTY_QUIZ, status)
        editor.commit()
    }

    fun isShuffleFlashcard():Boolean = pref.getBoolean(SHUFFLE_FLASHCARD, false)

    fun setShuffleFlashcard(status: Boolean) {
        editor.putBoolean(SHUFFLE_FLASHCARD, status)
        editor.commit()
    }

    var isSoundGender:Boolean
        get() = pref.getBoolean(SOUND_GENDER, false)
        set(status) {
            editor.putBoolean(SOUND_GENDER, status)
            editor.commit()
        }

    companion object {
        // Shared preferences file name
        private const val PREF_NAME = "sessionManager"
        private const val IS_LOGIN = "IsLoggedIn"
        private const val FONT_TYPE = "FontType"
        private const val LEARNING_TYPE = "LearningType"
        private const val QUIZ_TYPE = "QuizType"
        private const val FREAKING_TYPE = "FreakingType"
        private const val IS_CLICK_RATE_APP = "IsClickRateApp"
        private const val DIFFICULTY_QUIZ = "DifficultyQuiz"
        private const val DIFFICULTY_FREAKING = "DifficultyFreaking"
        private const val SHUFFLE_FLASHCARD = "ShuffleFlashcard"
        private const val SOUND_GENDER = "SoundGender"
    }

    /**
     * Runs after pref and editor are set, since initialisers execute in declaration order.
     */
    init {
        editor.apply()
    }
}
