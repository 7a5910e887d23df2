/*
 * Runs the start screen where the user picks a learning mode (quiz, flashcard or freaking), a
 * difficulty per mode, flashcard shuffle and which of four alphabet groups to use, then starts a
 * session with Play. Each selector is kept in step with SettingViewModel in both directions. A
 * LiveData observer moves the widget to the stored value. A change listener writes the new value
 * to mSessionManager and back into the same LiveData, and the observer's "only if different"
 * checks stop that round trip from looping. Medium and Max levels and shuffle are gated on the
 * purchase state, and a denied pick is rolled back. A floating action button opens an animated
 * menu; isFABOpen is the state shared by the open, close, click and back-press paths.
 */
package tfe.mobilesoft.alphabet.arabic.ui.main

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.activities.BaseActivity
import tfe.mobilesoft.alphabet.arabic.activities.MainActivity
import tfe.mobilesoft.alphabet.arabic.ui.BaseAdsBannerFragment
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_NAVIGATE_NAVIGATION
import tfe.mobilesoft.alphabet.arabic.utils.FreakingDifficultyLevel
import tfe.mobilesoft.alphabet.arabic.utils.LearningType
import tfe.mobilesoft.alphabet.arabic.utils.Logger
import tfe.mobilesoft.alphabet.arabic.utils.QuizDifficultyLevel
import tfe.mobilesoft.alphabet.arabic.utils.isNetworkAvailable
import tfe.mobilesoft.alphabet.arabic.viewmodels.SettingViewModel

/**
 * Wires its selectors, navigation observers and purchase handling in onActivityCreated, because
 * they need the inflated view and the view lifecycle owner. Every click on a registered view goes
 * through the single onClick below.
 */
class MainFragment : BaseAdsBannerFragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same learning type,
     * difficulty and shuffle LiveData.
     */
    private val mSettingViewModel: SettingViewModel by activityViewModels()

    /**
     * True from showFABMenu until the next closeFABMenu. The back-press callback, clickFabBase and
     * the close animation's end listener all read it.
     */
    private var isFABOpen = false


    /**
     * Holds the last quiz difficulty radio id the observer confirmed, so a denied Medium or Max
     * pick can be checked back to it. Until the first emission it stays Easy. The freaking field
     * below is the same for the freaking group.
     */
    private var mSaveStateQuizDifficulty = R.id.radioButtonQuizEasy
    private var mSaveStateFreakingDifficulty = R.id.radioButtonFreakingEasy

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates the layout, not attached to the container. Every view lookup and listener is
     * done later, in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false);


    }

    /**
     * Runs after super, while requireView() still returns the layout. It stops the FAB and the
     * five menu rows from animating a view that is being torn down. Any exception is swallowed, so
     * teardown carries on even if a lookup fails.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            requireView().findViewById<FloatingActionButton>(R.id.baseFab).clearAnimation()
            requireView().findViewById<FloatingActionButton>(R.id.baseFab).animation?.cancel()

            requireView().findViewById<LinearLayout>(R.id.llAboutUs).clearAnimation()
            requireView().findViewById<LinearLayout>(R.id.llAboutUs).animation?.cancel()

            requireView().findViewById<LinearLayout>(R.id.llRateApp).clearAnimation()
            requireView().findViewById<LinearLayout>(R.id.llRateApp).animation?.cancel()

            requireView().findViewById<LinearLayout>(R.id.llSendMail).clearAnimation()
            requireView().findViewById<LinearLayout>(R.id.llSendMail).animation?.cancel()

            requireView().findViewById<LinearLayout>(R.id.llRemoveAds).clearAnimation()
            requireView().findViewById<LinearLayout>(R.id.llRemoveAds).animation?.cancel()

            requireView().findViewById<LinearLayout>(R.id.llSetting).clearAnimation()
            requireView().findViewById<LinearLayout>(R.id.llSetting).animation?.cancel()
            // Drops the end listener that closeFABMenu attaches to llSetting's shared animator, so
            // a pending end callback cannot touch this fragment's views after they are gone.
            requireView().findViewById<LinearLayout>(R.id.llSetting).animate().setListener(null)

        } catch (e: Exception) {

        }
    }

    override fun onDetach() {
        super.onDetach()
    }


    /**
     * Stores the banner view in mAdView, which both update methods below show or hide. It stays
     * null if the layout has no adView.
     */
    override fun findIdOfAdView(view: View) {
        this.mAdView = view.findViewById(R.id.adView)
    }

    /**
     * Decides from isProOrPremiumOrBothVersion() rather than from its argument. Any entitlement
     * hides the upgrade button and the banner; none shows both. Visibility is written only when it
     * differs from the wanted state.
     */
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        if (isProOrPremiumOrBothVersion()) {
            if (requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility != View.GONE) {
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility =
                    View.GONE
            }

            // mAdView may still be null, in which case only the button is updated.
            if (mAdView != null) {
                if (mAdView!!.visibility != View.GONE) {
                    mAdView!!.visibility = View.GONE
                }
            }
        } else {
            if (requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility != View.VISIBLE) {
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility =
                    View.VISIBLE
            }

            if (mAdView != null) {
                if (mAdView!!.visibility != View.VISIBLE) {
                    mAdView!!.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Has the same body as updateUIForPremiumVersion, so a pro or a premium update leads to the
     * same button and banner state.
     */
    override fun updateUIForProVersion(isProVersion: Boolean) {
        if (isProOrPremiumOrBothVersion()) {
            if (requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility != View.GONE) {
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility =
                    View.GONE
            }

            if (mAdView != null) {
                if (mAdView!!.visibility != View.GONE) {
                    mAdView!!.visibility = View.GONE
                }
            }
        } else {
            if (requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility != View.VISIBLE) {
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion).visibility =
                    View.VISIBLE
            }

            if (mAdView != null) {
                if (mAdView!!.visibility != View.VISIBLE) {
                    mAdView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("TAG:MainFrag", "onViewCreated")
    }

    /**
     * Sets up, in order: billing observers, banner ads, navigation events, click listeners, then
     * each selector as an observer and listener pair, then the back-press callback. The observers
     * are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A null product counts as not entitled, so the UI falls back to showing the upgrade
        // button and banner.
        this.mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) { premiumCar ->
            Logger.d("TAG:MainFrag", "mBillingViewModel.premiumCarLiveData.observe")
            premiumCar?.let { car ->
                updateUIForPremiumVersion(car.entitled)
            } ?: run {
                updateUIForPremiumVersion(false)
            }
        }
        this.mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) { proCar ->
            Logger.d("TAG:MainFrag", "mBillingViewModel.proCarLiveData.observe")
            proCar?.let { car ->
                updateUIForProVersion(car.entitled)
            } ?: run {
                updateUIForProVersion(false)
            }
        }



        checkProOrPremiumVersionAndInitBannerAds()
        // Each MainViewModel event navigates to its screen. The events are raised by the doHandle
        // calls that clickButtonPlay makes, so Play leads here rather than navigating directly.
        mMainViewModel.mDirectMainScreenToFlashcardScreen.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_main_to_flashcard)
        }

        mMainViewModel.mDirectMainScreenToQuizOneSoundScreen.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_main_to_quiz_one_sound)
        }

        mMainViewModel.mDirectMainScreenToFreakingGameSoundScreen.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_main_to_freaking_game_one_sound)
        }


        // Registers this fragment as the click listener for all thirteen views, which onClick then
        // tells apart by id.
        listenToViews(this,
            *(arrayOf<View>(
                requireView().findViewById<AppCompatButton>(R.id.btnPlay),
                requireView().findViewById<FrameLayout>(R.id.tvReference),

                requireView().findViewById<View>(R.id.fabBg),
                requireView().findViewById<FloatingActionButton>(R.id.baseFab),

                requireView().findViewById<LinearLayout>(R.id.llRateApp),
                requireView().findViewById<LinearLayout>(R.id.llAboutUs),
                requireView().findViewById<LinearLayout>(R.id.llSendMail),
                requireView().findViewById<LinearLayout>(R.id.llRemoveAds),
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremiumVersion),
                requireView().findViewById<LinearLayout>(R.id.llSetting),

                requireView().findViewById<FrameLayout>(R.id.tvSetting),

                )))


        // Moves the mode radio group to the stored learning type, with any unknown value mapped to
        // Quiz. The check() call fires the change listener below, which writes the same value
        // back. The != guard makes the echoed value a no-op, which ends the round trip. LiveData
        // delivers the first value only once the view lifecycle is started, after this method has
        // attached the listener, so that first delivery also goes through the listener when it
        // changes the selection.
        mSettingViewModel.mLearningTypeLiveData.observe(viewLifecycleOwner) { receivedLearningType ->
            when (receivedLearningType) {
                LearningType.LEARNING_QUIZ.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking).checkedRadioButtonId != R.id.radioButtonQuiz) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking)
                            .check(R.id.radioButtonQuiz)
                    }
                }

                LearningType.LEARNING_FLASHCARD.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking).checkedRadioButtonId != R.id.radioButtonFlashcard) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking)
                            .check(R.id.radioButtonFlashcard)
                    }
                }

                LearningType.LEARNING_FREAKING.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking).checkedRadioButtonId != R.id.radioButtonFreaking) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking)
                            .check(R.id.radioButtonFreaking)
                    }
                }

                else -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking).checkedRadioButtonId != R.id.radioButtonQuiz) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking)
                            .check(R.id.radioButtonQuiz)
                    }
                }
            }
        }

        // Shows only the options for the chosen mode, persists it through mSessionManager, then
        // mirrors it into the LiveData. Example: picking Flashcard hides the difficulty title and
        // both difficulty groups, shows cbShuffle and stores LEARNING_FLASHCARD.
        requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    Logger.d("TAG:MainFrag",
                        "radioGroupQuizOrFlashcardOrFreaking.setOnCheckedChangeListener")
                    when (checkedId) {
                        R.id.radioButtonQuiz -> {
                            requireView().findViewById<TextView>(R.id.titleDifficulty).visibility =
                                View.VISIBLE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).visibility =
                                View.VISIBLE
                            requireView().findViewById<CheckBox>(R.id.cbShuffle).visibility =
                                View.GONE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).visibility =
                                View.GONE

                            // Writing to the session manager before the LiveData means the stored
                            // setting is already updated when observers run.
                            mSettingViewModel.mSessionManager.setLearningType(LearningType.LEARNING_QUIZ.value)
                            mSettingViewModel.mLearningTypeLiveData.value =
                                LearningType.LEARNING_QUIZ.value
                        }

                        // Flashcard has no difficulty, so the title is hidden along with both
                        // groups.
                        R.id.radioButtonFlashcard -> {
                            requireView().findViewById<TextView>(R.id.titleDifficulty).visibility =
                                View.GONE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).visibility =
                                View.GONE
                            requireView().findViewById<CheckBox>(R.id.cbShuffle).visibility =
                                View.VISIBLE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).visibility =
                                View.GONE

                            mSettingViewModel.mSessionManager.setLearningType(LearningType.LEARNING_FLASHCARD.value)
                            mSettingViewModel.mLearningTypeLiveData.value =
                                LearningType.LEARNING_FLASHCARD.value
                        }

                        // Freaking shares titleDifficulty with Quiz but shows its own difficulty
                        // group.
                        R.id.radioButtonFreaking -> {
                            requireView().findViewById<TextView>(R.id.titleDifficulty).visibility =
                                View.VISIBLE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).visibility =
                                View.GONE
                            requireView().findViewById<CheckBox>(R.id.cbShuffle).visibility =
                                View.GONE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).visibility =
                                View.VISIBLE

                            mSettingViewModel.mSessionManager.setLearningType(LearningType.LEARNING_FREAKING.value)
                            mSettingViewModel.mLearningTypeLiveData.value =
                                LearningType.LEARNING_FREAKING.value
                        }

                        else -> {
                            requireView().findViewById<TextView>(R.id.titleDifficulty).visibility =
                                View.VISIBLE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).visibility =
                                View.VISIBLE
                            requireView().findViewById<CheckBox>(R.id.cbShuffle).visibility =
                                View.GONE
                            requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).visibility =
                                View.GONE

                            mSettingViewModel.mSessionManager.setLearningType(LearningType.LEARNING_QUIZ.value)
                            mSettingViewModel.mLearningTypeLiveData.value =
                                LearningType.LEARNING_QUIZ.value
                        }
                    }
                }
            })

        // Checks the quiz difficulty radio for the stored level, with unknown values falling back
        // to Easy. It then records whatever is checked as the rollback target for a denied pick.
        mSettingViewModel.mDifficultyQuizLiveData.observe(viewLifecycleOwner) { receivedDifficultyLevel ->
            when (receivedDifficultyLevel) {
                QuizDifficultyLevel.LEVEL_EASY.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).checkedRadioButtonId != R.id.radioButtonQuizEasy) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz)
                            .check(R.id.radioButtonQuizEasy)
                    }
                }

                QuizDifficultyLevel.LEVEL_MEDIUM.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).checkedRadioButtonId != R.id.radioButtonQuizMedium) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz)
                            .check(R.id.radioButtonQuizMedium)
                    }
                }

                QuizDifficultyLevel.LEVEL_MAX.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).checkedRadioButtonId != R.id.radioButtonQuizMax) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz)
                            .check(R.id.radioButtonQuizMax)
                    }
                }

                else -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).checkedRadioButtonId != R.id.radioButtonQuizEasy) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz)
                            .check(R.id.radioButtonQuizEasy)
                    }
                }
            }

            // Read after the check() above, so it reflects the level just applied.
            mSaveStateQuizDifficulty =
                requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz).checkedRadioButtonId
        }


        // Easy is always allowed. Medium needs pro or premium, and Max needs premium alone.
        // Unknown ids are stored as Easy.
        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyQuiz)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    Logger.d("TAG:MainFrag", "radioGroupDifficulty.setOnCheckedChangeListener")
                    when (checkedId) {
                        R.id.radioButtonQuizEasy -> {
                            mSettingViewModel.mSessionManager.setDifficultyQuiz(QuizDifficultyLevel.LEVEL_EASY.value)
                            mSettingViewModel.mDifficultyQuizLiveData.value =
                                QuizDifficultyLevel.LEVEL_EASY.value
                        }

                        // Example of a denied pick: the saved id is Easy and the user taps Medium
                        // without pro or premium. A snackbar is shown and group.check(Easy)
                        // re-enters this listener with Easy. That stores Easy again, and the
                        // observer finds Easy already checked, so it leaves the group alone.
                        R.id.radioButtonQuizMedium -> {
                            if (isProOrPremiumOrBothVersion()) {
                                mSettingViewModel.mSessionManager.setDifficultyQuiz(QuizDifficultyLevel.LEVEL_MEDIUM.value)
                                mSettingViewModel.mDifficultyQuizLiveData.value =
                                    QuizDifficultyLevel.LEVEL_MEDIUM.value
                            } else {
                                mMainViewModel.mSnackBarShortLiveData.value =
                                    R.string.you_are_not_premium_or_pro

                                // Nothing is written for the denied level, so the session manager
                                // and the LiveData keep the previous value.
                                group?.check(mSaveStateQuizDifficulty)
                            }
                        }

                        // Unlike Medium, Max is refused for pro alone, since only
                        // isPremiumVersion() unlocks it.
                        R.id.radioButtonQuizMax -> {
                            if (isPremiumVersion()) {
                                mSettingViewModel.mSessionManager.setDifficultyQuiz(QuizDifficultyLevel.LEVEL_MAX.value)
                                mSettingViewModel.mDifficultyQuizLiveData.value =
                                    QuizDifficultyLevel.LEVEL_MAX.value
                            } else {
                                mMainViewModel.mSnackBarShortLiveData.value =
                                    R.string.you_are_not_premium
                                group?.check(mSaveStateQuizDifficulty)
                            }
                        }

                        else -> {
                            mSettingViewModel.mSessionManager.setDifficultyQuiz(QuizDifficultyLevel.LEVEL_EASY.value)
                            mSettingViewModel.mDifficultyQuizLiveData.value =
                                QuizDifficultyLevel.LEVEL_EASY.value
                        }
                    }
                }
            })



        // Same as the quiz difficulty observer, but for the freaking group and
        // mSaveStateFreakingDifficulty.
        mSettingViewModel.mDifficultyFreakingLiveData.observe(viewLifecycleOwner) { receivedDifficultyFreakingLevel ->
            when (receivedDifficultyFreakingLevel) {
                FreakingDifficultyLevel.LEVEL_EASY.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).checkedRadioButtonId != R.id.radioButtonFreakingEasy) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking)
                            .check(R.id.radioButtonFreakingEasy)
                    }
                }

                FreakingDifficultyLevel.LEVEL_MEDIUM.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).checkedRadioButtonId != R.id.radioButtonFreakingMedium) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking)
                            .check(R.id.radioButtonFreakingMedium)
                    }
                }

                FreakingDifficultyLevel.LEVEL_MAX.value -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).checkedRadioButtonId != R.id.radioButtonFreakingMax) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking)
                            .check(R.id.radioButtonFreakingMax)
                    }
                }

                else -> {
                    if (requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).checkedRadioButtonId != R.id.radioButtonFreakingEasy) {
                        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking)
                            .check(R.id.radioButtonFreakingEasy)
                    }
                }
            }

            // Becomes the rollback target for the freaking listener's denied Medium or Max picks.
            mSaveStateFreakingDifficulty =
                requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking).checkedRadioButtonId
        }


        // Uses the same gating as the quiz group: Medium needs pro or premium, Max needs premium,
        // and a denial shows a snackbar and checks the saved id again.
        requireView().findViewById<RadioGroup>(R.id.radioGroupDifficultyFreaking)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.radioButtonFreakingEasy -> {
                            mSettingViewModel.mSessionManager.setDifficultyFreaking(FreakingDifficultyLevel.LEVEL_EASY.value)
                            mSettingViewModel.mDifficultyFreakingLiveData.value =
                                FreakingDifficultyLevel.LEVEL_EASY.value
                        }

                        // A denied pick re-enters this listener through group.check with the saved
                        // id, which rewrites that level.
                        R.id.radioButtonFreakingMedium -> {
                            if (isProOrPremiumOrBothVersion()) {
                                mSettingViewModel.mSessionManager.setDifficultyFreaking(FreakingDifficultyLevel.LEVEL_MEDIUM.value)
                                mSettingViewModel.mDifficultyFreakingLiveData.value =
                                    FreakingDifficultyLevel.LEVEL_MEDIUM.value
                            } else {
                                mMainViewModel.mSnackBarShortLiveData.value =
                                    R.string.you_are_not_premium_or_pro
                                group?.check(mSaveStateFreakingDifficulty)
                            }
                        }

                        // Pro alone is not enough for Max here, as with the quiz group.
                        R.id.radioButtonFreakingMax -> {
                            if (isPremiumVersion()) {
                                mSettingViewModel.mSessionManager.setDifficultyFreaking(FreakingDifficultyLevel.LEVEL_MAX.value)
                                mSettingViewModel.mDifficultyFreakingLiveData.value =
                                    FreakingDifficultyLevel.LEVEL_MAX.value
                            } else {
                                mMainViewModel.mSnackBarShortLiveData.value =
                                    R.string.you_are_not_premium
                                group?.check(mSaveStateFreakingDifficulty)
                            }
                        }

                        else -> {
                            mSettingViewModel.mSessionManager.setDifficultyFreaking(FreakingDifficultyLevel.LEVEL_EASY.value)
                            mSettingViewModel.mDifficultyFreakingLiveData.value =
                                FreakingDifficultyLevel.LEVEL_EASY.value
                        }
                    }
                }
            })

        // Sets the checkbox to the stored shuffle flag only when they differ, so the listener
        // below doesn't run for a value that is already shown.
        mSettingViewModel.mShuffleFlashcardLiveData.observe(viewLifecycleOwner) {
            if (it) {
                run {
                    if (!requireView().findViewById<CheckBox>(R.id.cbShuffle).isChecked) {
                        requireView().findViewById<CheckBox>(R.id.cbShuffle).isChecked = it
                    }
                }
            } else {
                run {
                    if (requireView().findViewById<CheckBox>(R.id.cbShuffle).isChecked) {
                        requireView().findViewById<CheckBox>(R.id.cbShuffle).isChecked = it
                    }
                }
            }
        }

        // Turning shuffle on needs pro or premium. Turning it off is always allowed and stored.
        requireView().findViewById<CheckBox>(R.id.cbShuffle)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        if (!isProOrPremiumOrBothVersion()) {
                            mMainViewModel.mSnackBarShortLiveData.value =
                                R.string.you_are_not_premium_or_pro
                            // Unchecking here runs this listener again with false, which stores
                            // false once more. The two writes below then store the same value
                            // again.
                            requireView().findViewById<CheckBox>(R.id.cbShuffle).isChecked = false

                            mSettingViewModel.mSessionManager.setShuffleFlashcard(false)
                            mSettingViewModel.mShuffleFlashcardLiveData.value = false
                        } else {
                            mSettingViewModel.mSessionManager.setShuffleFlashcard(true)
                            mSettingViewModel.mShuffleFlashcardLiveData.value = true
                        }
                    } else {
                        // The off state is persisted whether the user or the denied path above
                        // unchecked the box.
                        mSettingViewModel.mSessionManager.setShuffleFlashcard(false)
                        mSettingViewModel.mShuffleFlashcardLiveData.value = false
                    }
                }
            })

        // Closes the open FAB menu, otherwise hands the back press on
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Before a closed menu hands the press on, the callback turns itself off and
                    // leaves the dispatcher. The onBackPressed() forwarded below would otherwise
                    // be routed back to this same callback and loop. An open menu is only closed,
                    // so the callback stays for the next open.
                    if (!isFABOpen) {
                        isEnabled = false
                        remove()
                        requireActivity().onBackPressedDispatcher.onBackPressed()

                    } else {
                        closeFABMenu()
                    }


                }
            })
    }

    /**
     * All timed buttons share one mLastClickTime. A tap on one also blocks the others for the
     * delay. Example: Play at t ms makes a Reference tap before t +
     * DELAY_CLICK_NAVIGATE_NAVIGATION return early.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnPlay -> {
                // Ignores a repeat tap inside the delay so a double tap cannot start two
                // navigations.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_NAVIGATE_NAVIGATION) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                clickButtonPlay()
            }

            R.id.tvReference -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_NAVIGATE_NAVIGATION) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                findNavController().navigate(R.id.action_main_to_reference_chart)
            }

            // The dimmed background shown with the menu closes it on tap.
            R.id.fabBg -> {
                closeFABMenu()
            }

            R.id.baseFab -> {
                clickFabBase()
            }

            // Uses its own purchase delay, yet still compares against and resets the shared
            // timestamp.
            R.id.btnGoPremiumVersion -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()


                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }

            // Opens the same upgrade sheet as btnGoPremiumVersion, but without the click delay.
            R.id.llRemoveAds -> {
                closeFABMenu()
                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }

            R.id.llAboutUs -> {
                closeFABMenu()
                findNavController().navigate(R.id.nav_about_us)
            }

            // Assumes the host activity is MainActivity. Without a network connection it only
            // shows a snackbar.
            R.id.llRateApp -> {
                closeFABMenu()

                // The menu closes before the check, so it closes even when the action is refused.
                if (requireActivity().isNetworkAvailable()) {

                    (requireActivity() as MainActivity).rateApp(requireActivity().packageName)
                } else {
                    mMainViewModel.mSnackBarShortLiveData.value = R.string.network_unavailable
                }
            }

            R.id.llSendMail -> {
                closeFABMenu()
                if (requireActivity().isNetworkAvailable()) {

                    (requireActivity() as BaseActivity).sendMail()
                } else {
                    mMainViewModel.mSnackBarShortLiveData.value = R.string.network_unavailable
                }
            }

            // Closes without animation, so no end listener is attached and the rows keep their
            // current position and visibility as the screen changes.
            R.id.llSetting -> {
                closeFABMenu(false)
                findNavController().navigate(R.id.action_main_to_setting)
            }

            // Opens the same settings destination as llSetting, but under the shared click delay
            // and without touching the menu.
            R.id.tvSetting -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_NAVIGATE_NAVIGATION) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                findNavController().navigate(R.id.action_main_to_setting)
            }
        }
    }

    /**
     * Routes by the checked mode, passing the four alphabet checkbox states in a fixed order. If
     * no mode is checked, Play does nothing.
     */
    private fun clickButtonPlay() {
        when (requireView().findViewById<RadioGroup>(R.id.radioGroupQuizOrFlashcardOrFreaking).checkedRadioButtonId) {
            R.id.radioButtonQuiz -> {
                mMainViewModel.doHandleAddQuizOneSound(requireView().findViewById<CheckBox>(R.id.cbAlphabet1).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet2).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet3).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet4).isChecked)
            }

            R.id.radioButtonFlashcard -> {
                mMainViewModel.doHandleAddListFlashcard(requireView().findViewById<CheckBox>(R.id.cbAlphabet1).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet2).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet3).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet4).isChecked)
            }

            R.id.radioButtonFreaking -> {
                mMainViewModel.doHandleAddFreakingOneSound(requireView().findViewById<CheckBox>(R.id.cbAlphabet1).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet2).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet3).isChecked,
                    requireView().findViewById<CheckBox>(R.id.cbAlphabet4).isChecked)
            }
        }
    }

    /**
     * A 400 ms delay on the shared timestamp keeps a quick double tap from opening and closing the
     * menu within one animation.
     */
    private fun clickFabBase() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (!isFABOpen) {
            showFABMenu()
        } else {
            closeFABMenu()
        }
    }


    /**
     * Marks the menu closed right away, even when animating. Hiding the rows waits for the
     * llSetting animation to end. With isAnimate false, only the flag and the background change.
     */
    private fun closeFABMenu(isAnimate: Boolean = true) {
        isFABOpen = false
        // The background is hidden at once, so taps reach the screen below while the rows are
        // still sliding.
        requireView().findViewById<View>(R.id.fabBg).visibility = View.GONE
        if (isAnimate) {
            // rotationBy is relative, so -225 undoes the +225 from showFABMenu. Example: 0 goes to
            // 225 when opening and back to 0 when closing.
            requireView().findViewById<FloatingActionButton>(R.id.baseFab).animate()
                .rotationBy(-225F)

            requireView().findViewById<LinearLayout>(R.id.llAboutUs).animate().translationY(0f)
            requireView().findViewById<LinearLayout>(R.id.llRateApp).animate().translationY(0f)
            requireView().findViewById<LinearLayout>(R.id.llSendMail).animate().translationY(0f)
            requireView().findViewById<LinearLayout>(R.id.llRemoveAds).animate().translationY(0f)
            // Only llSetting gets an end listener. It travels the farthest, 270dp, and since the
            // durations are not set here, the five rows share a default and end together.
            requireView().findViewById<LinearLayout>(R.id.llSetting).animate().translationY(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The listener sits on llSetting's ViewPropertyAnimator, which animate()
                    // reuses, so it also fires when the opening animation from showFABMenu ends.
                    // The isFABOpen check keeps that, or a close that was followed by a quick
                    // reopen, from hiding an open menu. A menu item that navigates away ends the
                    // view before the animation ends: then there is nothing to hide.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isFABOpen && view != null) {
                            requireView().findViewById<LinearLayout>(R.id.llAboutUs).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llRateApp).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llSendMail).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llRemoveAds).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llSetting).visibility =
                                View.GONE

                        }

                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
        }
    }

    /**
     * Makes the rows and background visible first, then slides each row up to its own offset so
     * they stack above the FAB. isFABOpen is set first so a pending close end listener will not
     * hide them.
     */
    private fun showFABMenu() {
        isFABOpen = true
        requireView().findViewById<LinearLayout>(R.id.llAboutUs).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRateApp).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llSendMail).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRemoveAds).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llSetting).visibility = View.VISIBLE
        // The background covers the screen behind the menu and closes it on tap.
        requireView().findViewById<View>(R.id.fabBg).visibility = View.VISIBLE

        requireView().findViewById<FloatingActionButton>(R.id.baseFab).animate().rotationBy(225F)
        // A negative translationY moves a row up. The offsets grow from 65dp to 270dp, which keeps
        // the five rows from overlapping.
        requireView().findViewById<LinearLayout>(R.id.llAboutUs).animate()
            .translationY(-resources.getDimension(R.dimen.hei_standard_65dp))
        requireView().findViewById<LinearLayout>(R.id.llRateApp).animate()
            .translationY(-resources.getDimension(R.dimen.hei_standard_120dp))
        requireView().findViewById<LinearLayout>(R.id.llSendMail).animate()
            .translationY(-resources.getDimension(R.dimen.hei_standard_170dp))
        requireView().findViewById<LinearLayout>(R.id.llRemoveAds).animate()
            .translationY(-resources.getDimension(R.dimen.hei_standard_220dp))
        requireView().findViewById<LinearLayout>(R.id.llSetting).animate()
            .translationY(-resources.getDimension(R.dimen.hei_standard_270dp))
    }
}
