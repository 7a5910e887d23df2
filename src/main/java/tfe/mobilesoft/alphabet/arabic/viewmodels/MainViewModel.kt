/*
 * Builds the letter lists behind three practice modes (flashcards, a one-sound quiz and a
 * one-sound game) and turns button presses into one-shot UI events. Each doHandleAdd method clears
 * its shared list and refills it on mListDispatcher from four level flags, each flag adding seven
 * letters with fixed string and raw resource ids. Back on viewModelScope's dispatcher, it either
 * posts a snackbar message when the list is empty or fires that mode's navigation event. A list is
 * complete only once its navigation event fires, so code that reads the list should wait for that
 * event. Session state goes through mSessionManager, and doDisplayInterstitialAds stores the ad
 * kind before it signals.
 */
package tfe.mobilesoft.alphabet.arabic.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.models.AlphabetFlashcard
import tfe.mobilesoft.alphabet.arabic.models.AlphabetFreaking
import tfe.mobilesoft.alphabet.arabic.models.AlphabetQuiz
import tfe.mobilesoft.alphabet.arabic.ui.SingleLiveEvent
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.LetterLevel
import tfe.mobilesoft.alphabet.arabic.utils.Logger
import tfe.mobilesoft.alphabet.arabic.utils.SessionManager

/**
 * Extends AndroidViewModel so the Application can be handed to SessionManager. A ViewModel
 * outlives configuration changes, so the lists and the stored ad kind below keep their values
 * across a screen rotation.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built once from the Application. The GO handler writes the login session through it, isLogin
     * reads that session, and the flashcard handler reads its shuffle setting.
     */
    val mSessionManager = SessionManager(application)

    var mPlaySoundLiveData = MutableLiveData<Int>()
    var mPlaySoundAndDisplayInterstitialLiveData = MutableLiveData<Int>()
    var mPlaySoundTrueOrFalseLiveData = MutableLiveData<Boolean>()
    var mShowUpgradeAppBottomSheetFragment = SingleLiveEvent<Unit>()
    /**
     * Snackbar events carry a string resource id rather than text. The list handlers post
     * R.string.message_select_at_least_one_item through the short one when nothing was selected.
     */
    var mSnackBarShortLiveData = SingleLiveEvent<Int>()
    var mSnackBarLongLiveData = SingleLiveEvent<Int>()
    var mToastShortLiveData = SingleLiveEvent<Any>()
    var mShowInterstitialAd = SingleLiveEvent<Unit>()
    /**
     * Starts as AFTER_EXIT_QUIZ and changes only through doDisplayInterstitialAds. It keeps its
     * last value after the ad event has fired.
     */
    var mTypeInterstitialAd = InterstitialAds.AFTER_EXIT_QUIZ


    /**
     * Each of the three lists is one long-lived instance that is cleared and refilled in place
     * rather than replaced, so any holder of a reference sees the newest contents. Each holds 0 to
     * 28 entries, seven for every selected level.
     */
    val mListFlashCard = arrayListOf<AlphabetFlashcard>()
    val mListQuizOneSound = arrayListOf<AlphabetQuiz>()
    val mListFreakingGameOneSound = arrayListOf<AlphabetFreaking>()

    /** The lists are filled on one IO thread at a time, so two Play taps never fill one together. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val mListDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Navigation events, one per target screen. Each list handler fires its own event only when
     * its list is non-empty. The GO handler fires the introduce-to-main event after the session
     * write.
     */
    var mDirectMainScreenToFlashcardScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToQuizOneSoundScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToFreakingGameSoundScreen = SingleLiveEvent<Unit>()
    var mDirectIntroduceScreenToMainScreen = SingleLiveEvent<Unit>()


    /**
     * Only logs that the view model was created. Nothing is loaded here, so every list stays empty
     * until one of the handlers below fills it.
     */
    init {
        viewModelScope.launch {
            Logger.d("TAG:MainViewModel", "init")
        }
    }


    /**
     * Writes the login session on Dispatchers.IO, then fires the navigation event on
     * viewModelScope's dispatcher. withContext suspends until createLoginSession returns, so
     * navigation never comes before the write, and a later isLogin call runs after it.
     */
    fun doClickGOButtonIntroduceScreen() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mSessionManager.createLoginSession()
            }
            mDirectIntroduceScreenToMainScreen.call()
        }
    }

    /**
     * Stores the ad kind before firing the event, so an observer that reads mTypeInterstitialAd
     * when the event arrives sees this call's value rather than the previous one. Swapping the two
     * lines would hand the observer a stale kind.
     */
    fun doDisplayInterstitialAds(enum: InterstitialAds) {
        mTypeInterstitialAd = enum
        mShowInterstitialAd.call()
    }


    /**
     * Fills the game list from the four level flags, shuffles it, then reports the result. The
     * flags map to letter index blocks 0–6, 7–13, 14–20 and 21–27, and each entry is tagged with
     * its LetterLevel value. For example, level2 and level4 give 14 entries, indices 7–13 and
     * 21–27, in random order. With all four flags false the list stays empty and only the snackbar
     * is posted.
     */
    fun doHandleAddFreakingOneSound(level1: Boolean, level2: Boolean, level3: Boolean, level4: Boolean) {
        viewModelScope.launch {
            withContext(mListDispatcher) {
                // Clearing first makes each call replace the previous selection. Without it,
                // pressing Play twice would stack a second copy of the same letters onto the list.
                mListFreakingGameOneSound.clear()

                // Each entry pairs a letter's display string with its raw sound resource, both at
                // the same index, plus the level number of its block.
                if (level1) {
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_0,
                            R.raw.letter_0,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_1,
                            R.raw.letter_1,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_2,
                            R.raw.letter_2,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_3,
                            R.raw.letter_3,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_4,
                            R.raw.letter_4,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_5,
                            R.raw.letter_5,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_6,
                            R.raw.letter_6,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                }

                // The blocks are added in level order, but the shuffle at the end discards that
                // order. Position in the list therefore says nothing about level, and the level
                // tag on each entry is the only way to tell.
                if (level2) {
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_7,
                            R.raw.letter_7,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_8,
                            R.raw.letter_8,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_9,
                            R.raw.letter_9,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_10,
                            R.raw.letter_10,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_11,
                            R.raw.letter_11,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_12,
                            R.raw.letter_12,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_13,
                            R.raw.letter_13,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )

                }

                // Level 3 covers indices 14 to 20, so a selection of level3 alone yields exactly
                // seven entries.
                if (level3) {
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_14,
                            R.raw.letter_14,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_15,
                            R.raw.letter_15,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_16,
                            R.raw.letter_16,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_17,
                            R.raw.letter_17,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_18,
                            R.raw.letter_18,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_19,
                            R.raw.letter_19,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_20,
                            R.raw.letter_20,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )


                }

                // Level 4 ends at index 27, the last letter resource used in these lists, so
                // selecting all four flags gives 28 entries.
                if (level4) {
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_21,
                            R.raw.letter_21,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_22,
                            R.raw.letter_22,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_23,
                            R.raw.letter_23,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_24,
                            R.raw.letter_24,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_25,
                            R.raw.letter_25,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_26,
                            R.raw.letter_26,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListFreakingGameOneSound.add(
                        AlphabetFreaking(
                            R.string.letter_27,
                            R.raw.letter_27,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                }

                //now shuffle it
                Collections.shuffle(mListFreakingGameOneSound)
            }

            // Runs after withContext has returned, back on the main dispatcher, so assigning value
            // directly on the LiveData is allowed here. The list is never null, so this check only
            // tests for emptiness.
            if (mListFreakingGameOneSound.isNullOrEmpty()) {
                mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
            } else {
                // Fired only with a non-empty, already shuffled list, so the game screen can read
                // mListFreakingGameOneSound as soon as the event arrives.
                mDirectMainScreenToFreakingGameSoundScreen.call()
            }
        }

    }

    /**
     * Fills the flashcard list from the same four letter blocks, but each card holds the letter
     * string, its IPA string and its sound, with no level tag. Unlike the quiz and the game, the
     * cards stay in index order unless the session's shuffle setting is on. For example, level1
     * and level2 with shuffle off give cards 0–13 in order.
     */
    fun doHandleAddListFlashcard(level1: Boolean, level2: Boolean, level3: Boolean, level4: Boolean) {
        viewModelScope.launch {
            withContext(mListDispatcher) {
                // Cleared inside the same single-thread dispatcher as the fill, so one call's
                // clear cannot run in the middle of another call's adds.
                mListFlashCard.clear()
                if (level1) {
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_0, R.string.letter_IPA_0, R.raw.letter_0))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_1, R.string.letter_IPA_1, R.raw.letter_1))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_2, R.string.letter_IPA_2, R.raw.letter_2))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_3, R.string.letter_IPA_3, R.raw.letter_3))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_4, R.string.letter_IPA_4, R.raw.letter_4))

                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_5, R.string.letter_IPA_5, R.raw.letter_5))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_6, R.string.letter_IPA_6, R.raw.letter_6))
                }

                if (level2) {
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_7, R.string.letter_IPA_7, R.raw.letter_7))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_8, R.string.letter_IPA_8, R.raw.letter_8))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_9, R.string.letter_IPA_9, R.raw.letter_9))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_10, R.string.letter_IPA_10, R.raw.letter_10))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_11, R.string.letter_IPA_11, R.raw.letter_11))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_12, R.string.letter_IPA_12, R.raw.letter_12))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_13, R.string.letter_IPA_13, R.raw.letter_13))
                }

                if (level3) {
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_14, R.string.letter_IPA_14, R.raw.letter_14))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_15, R.string.letter_IPA_15, R.raw.letter_15))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_16, R.string.letter_IPA_16, R.raw.letter_16))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_17, R.string.letter_IPA_17, R.raw.letter_17))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_18, R.string.letter_IPA_18, R.raw.letter_18))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_19, R.string.letter_IPA_19, R.raw.letter_19))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_20, R.string.letter_IPA_20, R.raw.letter_20))
                }

                if (level4) {
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_21, R.string.letter_IPA_21, R.raw.letter_21))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_22, R.string.letter_IPA_22, R.raw.letter_22))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_23, R.string.letter_IPA_23, R.raw.letter_23))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_24, R.string.letter_IPA_24, R.raw.letter_24))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_25, R.string.letter_IPA_25, R.raw.letter_25))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_26, R.string.letter_IPA_26, R.raw.letter_26))
                    mListFlashCard.add(AlphabetFlashcard(R.string.letter_27, R.string.letter_IPA_27, R.raw.letter_27))
                }
            }

            if (mListFlashCard.isNullOrEmpty()) {
                mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
            } else {
                // The shuffle setting is read and applied here, on the main dispatcher after the
                // fill, not inside the IO block as in the other two modes. It runs only when the
                // list is non-empty.
                if (mSessionManager.isShuffleFlashcard()) {
                    Collections.shuffle(mListFlashCard)
                }
                // Fired after the optional shuffle, so the flashcard screen opens with the list
                // already in its final order.
                mDirectMainScreenToFlashcardScreen.call()
            }
        }
    }

    /**
     * Fills the one-sound quiz list the same way the game list is filled, but with AlphabetQuiz
     * entries: the same index blocks, the same level tags, and always shuffled. Selecting only
     * level3, for instance, yields the seven letters 14–20 in random order.
     */
    fun doHandleAddQuizOneSound(level1: Boolean, level2: Boolean, level3: Boolean, level4: Boolean) {
        viewModelScope.launch {
            withContext(mListDispatcher) {
                // Like the other handlers, this starts from an empty list, so the result reflects
                // only the flags of this call and never an earlier selection.
                mListQuizOneSound.clear()

                if (level1) {
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_0,
                            R.raw.letter_0,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_1,
                            R.raw.letter_1,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_2,
                            R.raw.letter_2,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_3,
                            R.raw.letter_3,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_4,
                            R.raw.letter_4,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_5,
                            R.raw.letter_5,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_6,
                            R.raw.letter_6,
                            LetterLevel.LETTER_LEVEL_1.value
                        )
                    )
                }

                // A quiz entry holds a display string, a sound and a level, just as a game entry
                // does, so the quiz screen can group or filter by that level after the shuffle.
                if (level2) {
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_7,
                            R.raw.letter_7,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_8,
                            R.raw.letter_8,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_9,
                            R.raw.letter_9,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_10,
                            R.raw.letter_10,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_11,
                            R.raw.letter_11,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_12,
                            R.raw.letter_12,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_13,
                            R.raw.letter_13,
                            LetterLevel.LETTER_LEVEL_2.value
                        )
                    )

                }

                if (level3) {
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_14,
                            R.raw.letter_14,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_15,
                            R.raw.letter_15,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_16,
                            R.raw.letter_16,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_17,
                            R.raw.letter_17,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_18,
                            R.raw.letter_18,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_19,
                            R.raw.letter_19,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_20,
                            R.raw.letter_20,
                            LetterLevel.LETTER_LEVEL_3.value
                        )
                    )


                }

                if (level4) {
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_21,
                            R.raw.letter_21,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_22,
                            R.raw.letter_22,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_23,
                            R.raw.letter_23,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_24,
                            R.raw.letter_24,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_25,
                            R.raw.letter_25,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_26,
                            R.raw.letter_26,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                    mListQuizOneSound.add(
                        AlphabetQuiz(
                            R.string.letter_27,
                            R.raw.letter_27,
                            LetterLevel.LETTER_LEVEL_4.value
                        )
                    )
                }
                // Shuffling inside the dispatcher block means the list is already in random order
                // before the check below can fire navigation.
                Collections.shuffle(mListQuizOneSound)
            }

            // When all four flags are false the list is empty, so the user gets the
            // select-at-least-one message and stays on the current screen, because no navigation
            // event fires.
            if (mListQuizOneSound.isNullOrEmpty()) {
                mSnackBarShortLiveData.value = R.string.message_select_at_least_one_item
            } else {
                // The quiz screen reads mListQuizOneSound itself. This event only signals that the
                // list now holds between 7 and 28 shuffled entries.
                mDirectMainScreenToQuizOneSoundScreen.call()
            }

        }
    }

    /**
     * Reads the session through mSessionManager on whichever thread calls it, unlike the GO
     * handler, which writes the session on Dispatchers.IO.
     */
    fun isLogin(): Boolean {
        return mSessionManager.isLoggedIn()
    }
}
