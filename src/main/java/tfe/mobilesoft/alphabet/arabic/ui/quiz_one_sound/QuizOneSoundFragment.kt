/*
 * Runs the sound quiz. FreakingGameViewModel.mCount indexes mMainViewModel.mListQuizOneSound, and
 * each question plays a sound and offers four letter buttons. The view is set up by onViewCreated,
 * which builds a CountDownTimer of the stored quiz difficulty and calls showQuestion. A tap, a
 * timeout or a wrong-answer delay then leads to clickSelectAnswerAndGoToNextQuestion, which either
 * shows the next question or ends the round. At the end, the result, rate and exit dialogs are
 * raised as view-model events, observed in onActivityCreated and shown in childFragmentManager.
 * Teardown resets mCount and nulls the timer, so a later start or restart does nothing.
 */
package tfe.mobilesoft.alphabet.arabic.ui.quiz_one_sound

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.activities.BaseAdsActivity
import tfe.mobilesoft.alphabet.arabic.interfaces.DelayCallback
import tfe.mobilesoft.alphabet.arabic.ui.BaseAdsBannerFragment
import tfe.mobilesoft.alphabet.arabic.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.alphabet.arabic.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_QUIZ
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_WHEN_WRONG_ANSWER
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.LIMIT_SHOW_RATE_DIALOG
import tfe.mobilesoft.alphabet.arabic.utils.Utils
import tfe.mobilesoft.alphabet.arabic.utils.getFontTypeInFontFolder
import tfe.mobilesoft.alphabet.arabic.utils.isNetworkAvailable
import tfe.mobilesoft.alphabet.arabic.utils.setFontForAnswerAndQuestionQuiz
import tfe.mobilesoft.alphabet.arabic.viewmodels.FreakingGameViewModel

/**
 * Plays a letter's sound and asks which of four letters was heard, one question per item of
 * mListQuizOneSound. The round state and dialog events live in FreakingGameViewModel.
 */
class QuizOneSoundFragment : BaseAdsBannerFragment(), View.OnClickListener {

    /**
     * Null before onViewCreated, if the list was empty, and after teardown; each use goes through
     * ?. so those cases do nothing.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    /**
     * Read once per fragment instance. It is the timer length in milliseconds and also the
     * progress bar's max.
     */
    private val mDifficulty by lazy {
        mMainViewModel.mSessionManager.difficultyQuiz
    }
    /**
     * Stays -1 until the timer's first tick, and onResume uses that to know whether a countdown
     * has ever run.
     */
    private var mProgress = -1
    /**
     * The order matches allAnswers, so button i shows allAnswers[i] and clickAnswer gets i back
     * through indexOf.
     */
    private val mAnswerButtonIds = intArrayOf(R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4)

    private val mAnimationAlpha by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.result_btn_go_alpha)
    }

    /**
     * The buttons are looked up again on each call, so every call needs a live view.
     */
    private fun answerButtons() =
        mAnswerButtonIds.map { requireView().findViewById<AppCompatButton>(it) }.toTypedArray()

    private fun showQuestion() {
        // Relies on mCount being a valid index, which the bound check in
        // clickSelectAnswerAndGoToNextQuestion and the resets to 0 keep true.
        val quiz = mMainViewModel.mListQuizOneSound[mFreakingGameViewModel.mCount]
        answerButtons().forEachIndexed { i, button -> button.setText(quiz.allAnswers[i]) }
        // Shows a 1-based position, so mCount 0 in a list of 10 reads "1" + separator + "10".
        requireView().findViewById<TextView>(R.id.tvProgress).text =
            (mFreakingGameViewModel.mCount + 1).toString() + getString(R.string.separator) +
                    mMainViewModel.mListQuizOneSound.size.toString()
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)
        mMainViewModel.mPlaySoundLiveData.value = quiz.sound
        // start() does not drop a running countdown, so it is cancelled first.
        mCountDownTimer?.cancel()
        mCountDownTimer?.start()
    }

    /**
     * Every path out of a question comes here: right answer, the delay after a wrong one, and a
     * timeout.
     */
    private fun clickSelectAnswerAndGoToNextQuestion() {
        mFreakingGameViewModel.mCount += 1

        // With 10 questions, leaving index 9 makes mCount 10, which fails this check and ends the
        // round.
        if (mFreakingGameViewModel.mCount < mMainViewModel.mListQuizOneSound.size) {
            showQuestion()
            return
        }

        // End of the round: the timer stops and mCount goes back to 0, ready for a retake or exit.
        mCountDownTimer?.cancel()
        mFreakingGameViewModel.mCount = 0
        // The score counts the questions whose stored result is true, timeouts included as false.
        val count = mMainViewModel.mListQuizOneSound.count { it.isAnswerIsTrueOrFalse }
        mFreakingGameViewModel.mShowResultDialogFragment.value = count

        // Offline, only the result dialog is raised.
        if (requireActivity().isNetworkAvailable().not()) return
        // The rate prompt is raised at most while the user has not accepted it, and only for a
        // score of at least LIMIT_SHOW_RATE_DIALOG. It then comes in addition to the result
        // dialog.
        if (mMainViewModel.mSessionManager.isClickRateApp.not() && count >= LIMIT_SHOW_RATE_DIALOG)
            mFreakingGameViewModel.mShowConfirmReviewDialogFragment.call()
    }

    private fun clickAnswer(index: Int) {
        // Taps within DELAY_CLICK_QUIZ of the previous accepted tap are ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_QUIZ) return
        mLastClickTime = SystemClock.elapsedRealtime()
        // The timer stops at once, so a timeout cannot also count this question.
        mCountDownTimer?.cancel()

        val quiz = mMainViewModel.mListQuizOneSound[mFreakingGameViewModel.mCount]
        // The answer is right when the chosen button's answer equals the question's letter.
        quiz.isAnswerIsTrueOrFalse = quiz.allAnswers[index] == quiz.letter
        mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = quiz.isAnswerIsTrueOrFalse

        // A right answer moves on at once; a wrong one first leaves DELAY_WHEN_WRONG_ANSWER for
        // the feedback.
        if (quiz.isAnswerIsTrueOrFalse) {
            clickSelectAnswerAndGoToNextQuestion()
            return
        }
        Utils.delay(DELAY_WHEN_WRONG_ANSWER, object : DelayCallback {
            override fun afterDelay() {
                // The delay can end after the view is gone, and then the step is skipped so it
                // does not touch views that no longer exist.
                if (view != null) clickSelectAnswerAndGoToNextQuestion()
            }
        })
    }

    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            // The reset comes before requireView, so it still happens when the view is already
            // gone and the catch is hit.
            mFreakingGameViewModel.mCount = 0
            mCountDownTimer?.cancel()
            // Nulling the timer, rather than only cancelling it, keeps onResume and any later
            // showQuestion from starting it again.
            mCountDownTimer = null
            mAnimationAlpha.cancel()
            requireView().findViewById<ProgressBar>(R.id.progressBar).clearAnimation()
            removeListenToViews(
                requireView().findViewById<FrameLayout>(R.id.llBackArrow),
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremium),
                requireView().findViewById<FrameLayout>(R.id.frameLayoutSound),
                *answerButtons()
            )
        } catch (ex: Exception) { }
    }

    /**
     * The Yes action is set on the dialog instance, not in its arguments.
     */
    private fun showYesNoDialog(message: Int, onYes: () -> Unit) {
        YesNoDialogFragment
            .newInstance(message)
            .apply { setOnYesNoDialogFragmentInteraction(onYes) }
            .show(childFragmentManager, YesNoDialogFragment::class.java.name)
    }

    private fun exitQuiz() {
        // The interstitial request goes first, then this screen's timer, animation and listeners
        // are torn down.
        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
    }

    /**
     * Gives the banner base class the AdView from this layout.
     */
    override fun findIdOfAdView(view: View) {
        mAdView = view.findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each entitlement change reruns the visibility update, and a null entitlement counts as
        // not owned.
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) {
            updateUIForPremiumVersion(it?.entitled ?: false)
        }
        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) {
            updateUIForProVersion(it?.entitled ?: false)
        }
        checkProOrPremiumVersionAndInitBannerAds()

        // count is the score from clickSelectAnswerAndGoToNextQuestion, shown out of the current
        // list size.
        mFreakingGameViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner) { count ->
            ResultDialogFragment
                .newInstance(count, mMainViewModel.mListQuizOneSound.size)
                .apply {
                    setOnClickExit { exitQuiz() }
                    setOnClickRetake {
                        // The list is shuffled in place and the stored results stay until each
                        // question is answered again. mCount was already 0, and the timer was only
                        // cancelled at round end, so showQuestion can start it again.
                        mMainViewModel.mListQuizOneSound.shuffle()
                        mFreakingGameViewModel.mCount = 0
                        showQuestion()
                    }
                }
                .show(childFragmentManager, ResultDialogFragment::class.java.name)
        }

        // Yes records that the user agreed to rate before opening the store page, so this prompt
        // is not raised again.
        mFreakingGameViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner) {
            showYesNoDialog(R.string.rate_us_dialog) {
                mMainViewModel.mSessionManager.isClickRateApp = true
                (requireActivity() as BaseAdsActivity).rateApp(requireActivity().packageName)
            }
        }

        // Both the back arrow and the double back press lead here, so exiting always goes through
        // this confirmation.
        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner) {
            showYesNoDialog(R.string.exit_quiz) { exitQuiz() }
        }

        listenToViews(
            this,
            requireView().findViewById<FrameLayout>(R.id.llBackArrow),
            requireView().findViewById<AppCompatButton>(R.id.btnGoPremium),
            requireView().findViewById<FrameLayout>(R.id.frameLayoutSound),
            *answerButtons()
        )

        // A first back press only warns; a second one within 2 s asks to exit the quiz
        addDoubleBackToExitCallback { mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llBackArrow -> {
                mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
            }

            R.id.frameLayoutSound -> {
                // Replays the current question's sound, without touching the timer.
                mMainViewModel.mPlaySoundLiveData.value =
                    mMainViewModel.mListQuizOneSound[mFreakingGameViewModel.mCount].sound
            }

            R.id.btnGoPremium -> {
                // Shares mLastClickTime with the answer buttons, so a purchase tap also blocks an
                // answer tap for DELAY_CLICK_QUIZ.
                if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_BUTTON_PURCHASE) return
                mLastClickTime = SystemClock.elapsedRealtime()

                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }

            R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4 -> {
                // v is non-null here because its id matched, and indexOf gives 0 to 3 in button
                // order.
                clickAnswer(mAnswerButtonIds.indexOf(v!!.id))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_one_sound, container, false)
    }

    override fun onDestroyView() {
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Pausing stops the countdown so time does not run out while the screen is hidden.
        mCountDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // A result dialog means the round is over, so the timer must stay stopped.
        if (childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name) != null) return
        // CountDownTimer.start() begins again from the full length, so a question resumed after a
        // pause gets its whole time back.
        if (mProgress != -1) mCountDownTimer?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is empty when the app was restored without going through the main screen.
        if (mMainViewModel.mListQuizOneSound.isEmpty()) {
            findNavController().navigateUp()
            return
        }

        // The question text uses a fixed Arabic font, while the answer buttons use the font type
        // stored in the session.
        requireContext().setFontForAnswerAndQuestionQuiz(
            R.font.notosans_arabic_medium,
            view.findViewById<TextView>(R.id.tvQuestion),
            getFontTypeInFontFolder(mMainViewModel.mSessionManager.getFontType()),
            *answerButtons()
        )

        // The bar's max is the timer length, so onTick writes elapsed milliseconds into progress.
        view.findViewById<ProgressBar>(R.id.progressBar).max = mDifficulty.toInt()

        // Ticks every 50 ms over the stored difficulty length.
        mCountDownTimer = object : CountDownTimer(mDifficulty, 50) {
            override fun onTick(millisUntilFinished: Long) {
                // This is elapsed time. With a 10000 ms timer and 7500 ms left, it writes 2500.
                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = mProgress
            }

            override fun onFinish() {
                // Running out of time counts as a wrong answer.
                mMainViewModel.mListQuizOneSound[mFreakingGameViewModel.mCount].isAnswerIsTrueOrFalse = false
                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                // Moves on exactly as a tapped answer would, ending the round after the last
                // question.
                clickSelectAnswerAndGoToNextQuestion()
            }
        }

        showQuestion()
    }

    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {
        updateUIForProVersion(isPremiumVersion)
    }

    /**
     * Either entitlement hides both the upgrade button and the banner.
     */
    override fun updateUIForProVersion(isProVersion: Boolean) {
        // The decision comes from isProOrPremiumOrBothVersion, not from the argument, so both
        // observers give the same result for the same state.
        val visibility = if (isProOrPremiumOrBothVersion()) View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btnGoPremium).visibility = visibility
        mAdView?.visibility = visibility
    }
}
