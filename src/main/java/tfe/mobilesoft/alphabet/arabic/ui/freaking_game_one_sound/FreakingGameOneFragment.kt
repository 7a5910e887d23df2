/*
 * Runs a timed quiz round over the shared list mMainViewModel.mListFreakingGameOneSound, showing
 * one item at a time in a child navigation host while a countdown fills a progress bar. The
 * current index lives in the activity-scoped FreakingGameViewModel, so this fragment and its
 * children share it. Each timeout or other post to mGotoNextFreakingLiveData advances the index,
 * swaps the child and restarts the timer. Once the index passes the last item, a result dialog and
 * sometimes a rate prompt appear. Exiting goes through dialogs that request an interstitial, stop
 * the timer and listeners, and tell the children to drop theirs.
 */
package tfe.mobilesoft.alphabet.arabic.ui.freaking_game_one_sound

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.activities.BaseAdsActivity
import tfe.mobilesoft.alphabet.arabic.ui.BaseAdsBannerFragment
import tfe.mobilesoft.alphabet.arabic.ui.dialogs.ResultDialogFragment
import tfe.mobilesoft.alphabet.arabic.ui.dialogs.YesNoDialogFragment
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_BUTTON_PURCHASE
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.LIMIT_SHOW_RATE_DIALOG
import tfe.mobilesoft.alphabet.arabic.utils.Logger
import tfe.mobilesoft.alphabet.arabic.utils.isNetworkAvailable
import tfe.mobilesoft.alphabet.arabic.viewmodels.FreakingGameViewModel

class FreakingGameOneFragment : BaseAdsBannerFragment(), View.OnClickListener {

    /**
     * Created and started in onViewCreated, restarted for each item, and cancelled on pause and at
     * the end of a round. Teardown sets it to null, so every later ?.start() does nothing.
     */
    var mCountDownTimer: CountDownTimer? = null
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    /**
     * Round length in milliseconds, read once per fragment instance. It is both the countdown
     * length and the progress bar's max, so the bar's progress equals elapsed milliseconds.
     */
    private val mDifficulty by lazy {
        mMainViewModel.mSessionManager.getDifficultyFreaking()
    }
    /**
     * Stays -1 until the first onTick; onResume only restarts the timer once a tick has set it.
     */
    private var mProgress = -1

    /**
     * One animation instance is reused for every fade of the progress bar and is cancelled in
     * teardown.
     */
    private val mAnimationAlpha by lazy {
        AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.result_btn_go_alpha
        )
    }

    /**
     * Advances to the next item or ends the round. With 10 items, a count going from 9 to 10 meets
     * the size, so the result dialog gets the number of items marked true and the counter returns
     * to 0. A count going from 2 to 3 instead shows item 3 and the text "4", separator, "10".
     */
    private fun clickSelectAnswerAndGoToNextQuestion() {
        mFreakingGameViewModel.mCount += 1

        if (mFreakingGameViewModel.mCount >= mMainViewModel.mListFreakingGameOneSound.size) {

            val count = mMainViewModel.mListFreakingGameOneSound.count {
                it.isAnswerIsTrueOrFalse
            }
            // Setting the value right away triggers the result dialog observer before the network
            // and rate checks below.
            mFreakingGameViewModel.mShowResultDialogFragment.value = count
            mFreakingGameViewModel.mCount = 0
            mCountDownTimer?.cancel()

            // Offline, the rate prompt is skipped, but the result dialog has already been
            // requested.
            if (requireActivity().isNetworkAvailable().not()) return

            // The rate prompt appears only if the user has not already accepted it and scored at
            // least LIMIT_SHOW_RATE_DIALOG.
            if (mMainViewModel.mSessionManager.isClickRateApp.not() && count >= LIMIT_SHOW_RATE_DIALOG)
                mFreakingGameViewModel.mShowConfirmReviewDialogFragment.call()

            return
        }

        // The child destination receives the item under the "data" key, and the action replaces
        // the current child with it.
        requireActivity().findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_freaking_child,
                bundleOf(
                    "data" to mMainViewModel.mListFreakingGameOneSound[mFreakingGameViewModel.mCount]
                )
            )
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameOneSound.size
        )
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)

        // CountDownTimer.start() restarts from the full mDifficulty, so each item gets the whole
        // time.
        mCountDownTimer?.start()
    }

    private fun initProgressBar() {
        // Setting max to the round length lets the bar read full exactly when onFinish fires.
        requireView().findViewById<ProgressBar>(R.id.progressBar).max = mDifficulty.toInt()
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)
    }

    /**
     * Shared teardown for onDestroyView and both exit paths, so it can run more than once. If
     * requireView() throws after the view is gone, the exception is swallowed.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {

        try {
            // Resetting the counter means a later round starts at the first item.
            mFreakingGameViewModel.mCount = 0
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            mAnimationAlpha.cancel()
            requireView().findViewById<ProgressBar>(R.id.progressBar).clearAnimation()
            removeListenToViews(
                requireView().findViewById<FrameLayout>(R.id.llBackArrow),
                requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)
            )
        } catch (ex: Exception) { }
    }

    private fun resetGame() {
        // A retake clears the last round's answers, reshuffles the shared list and starts again
        // from its first item.
        mMainViewModel.mListFreakingGameOneSound.onEach { it.isAnswerIsTrueOrFalse = false }.shuffle()

        mFreakingGameViewModel.mCount = 0
        requireActivity().findNavController(R.id.nav_host_child_fragment)
            .navigate(
                R.id.action_replace_freaking_child,
                bundleOf(
                    "data" to mMainViewModel.mListFreakingGameOneSound[mFreakingGameViewModel.mCount]
                )
            )
        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameOneSound.size
        )
        requireView().findViewById<ProgressBar>(R.id.progressBar).startAnimation(mAnimationAlpha)

        // The round's timer was cancelled when the result dialog appeared, so this begins timing
        // the first reshuffled item from full length.
        mCountDownTimer?.start()
    }

    /**
     * p is 1-based, so index 0 displays as 1 over the list size.
     */
    private fun updateTextViewProgress(p: Int, size: Int) {
        requireView().findViewById<TextView>(R.id.tvProgress).text =
            p.toString() + getString(R.string.separator) + size.toString()
    }

    /**
     * Hook for the banner base class; it stores the view's AdView in mAdView.
     */
    override fun findIdOfAdView(view: View) {
        mAdView = view.findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops with the view and is registered
     * again if the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Logger.d("TAG:FreakingGameFrag", "onActivityCreated")
        // A null entitlement counts as not entitled.
        mBillingViewModel.premiumCarLiveData.observe(viewLifecycleOwner) {
            Logger.d("TAG:FreakingGameFrag", "mBillingViewModel.premiumCarLiveData.observe")
            updateUIForPremiumVersion(it?.entitled ?: false)
        }
        mBillingViewModel.proCarLiveData.observe(viewLifecycleOwner) {
            Logger.d("TAG:FreakingGameFrag", "mBillingViewModel.proCarLiveData.observe")
            updateUIForProVersion(it?.entitled ?: false)
        }
        checkProOrPremiumVersionAndInitBannerAds()
        // Fired by the timer's onFinish and by anything else posting to it, such as an answered
        // item.
        mFreakingGameViewModel.mGotoNextFreakingLiveData.observe(viewLifecycleOwner) {
            clickSelectAnswerAndGoToNextQuestion()
        }

        // count is the number of correct answers, shown against the list size.
        mFreakingGameViewModel.mShowResultDialogFragment.observe(viewLifecycleOwner) { count ->
            val ft = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }
            ResultDialogFragment
                .newInstance(
                    count,
                    mMainViewModel.mListFreakingGameOneSound.size
                )
                .apply {
                    // Exit requests an interstitial, then tears this fragment down, then signals
                    // the child to remove its own listeners.
                    setOnClickExit {
                        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)
                        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()
                    }
                    // Retake keeps the dialog's host and replays the round from the start.
                    setOnClickRetake {
                        resetGame()
                    }
                }
                .show(
                    childFragmentManager.beginTransaction(),
                    ResultDialogFragment::class.java.name
                )
        }

        // The rate prompt is handled by ReviewDialogObserver, triggered from the end of a round.
        mFreakingGameViewModel.mShowConfirmReviewDialogFragment.observe(viewLifecycleOwner, ReviewDialogObserver())
        // Exit confirmation can come from the back arrow or from the double back press.
        mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.observe(viewLifecycleOwner) {

            val ft = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }
            YesNoDialogFragment
                .newInstance(R.string.exit_freaking)
                .apply {

                    setOnYesNoDialogFragmentInteraction {
                        Logger.d("TAG:FreakingGameFrag", "onYesNoDialogFragmentInteraction -> YES")

                        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_QUIZ)

                        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
                        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.call()
                    }
                }
                .show(
                    childFragmentManager.beginTransaction(),
                    YesNoDialogFragment::class.java.name
                )
        }

        // This fragment handles both clicks; teardown removes the same two listeners.
        listenToViews(
            this,
            requireView().findViewById<FrameLayout>(R.id.llBackArrow),
            requireView().findViewById<AppCompatButton>(R.id.btnGoPremium)
        )

        // A first back press only warns; a second one within 2 s asks to exit the quiz
        addDoubleBackToExitCallback { mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llBackArrow -> {
                mFreakingGameViewModel.mShowConfirmExitQuizDialogFragment.call()
            }

            // Taps closer together than DELAY_CLICK_BUTTON_PURCHASE milliseconds after the last
            // accepted tap are ignored. Only accepted taps update mLastClickTime.
            R.id.btnGoPremium -> {
                (SystemClock.elapsedRealtime() - mLastClickTime).let {
                    if (it < DELAY_CLICK_BUTTON_PURCHASE) {
                        return
                    }
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                mMainViewModel.mShowUpgradeAppBottomSheetFragment.call()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_freaking_game_one, container, false)
    }

    /**
     * Clearing the shared list means the next round needs it refilled first. Otherwise the index-0
     * lookup in onViewCreated throws and the screen navigates up.
     */
    override fun onDestroy() {
        mMainViewModel.mListFreakingGameOneSound.clear()
        mFreakingGameViewModel.mCount = 0
        super.onDestroy()

    }

    /**
     * Teardown runs before the view is released, because it still looks up views through
     * requireView().
     */
    override fun onDestroyView() {
        Logger.d("TAG:FreakingGameFrag", "onDestroyView")
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onPause() {
        super.onPause()

        // Cancelling drops the remaining time; onResume restarts from the full length, not from
        // where it stopped.
        mCountDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        Logger.d("TAG:FreakingGameFrag", "onResume")
        // While the result dialog is showing, the timer stays stopped after resuming.
        if (childFragmentManager.findFragmentByTag(ResultDialogFragment::class.java.name) != null) return
        // Right after onViewCreated, mProgress is still -1, so the timer started there is not
        // started a second time.
        if (mProgress != -1) mCountDownTimer?.start()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.d("TAG:FreakingGameFrag", "onViewCreated")

        try {

            // The child graph starts at item 0. An empty list makes the lookup throw, and the
            // catch leaves this screen instead.
            requireActivity().findNavController(R.id.nav_host_child_fragment)
                .setGraph(
                    R.navigation.mobile_navigation_freaking_game_one,
                    bundleOf(
                        "data" to mMainViewModel.mListFreakingGameOneSound[0]
                    )
                )
        } catch (e: Exception) {
            findNavController().navigateUp()
        }

        initProgressBar()

        mAdView = view.findViewById<com.google.android.gms.ads.AdView>(R.id.adView)

        updateTextViewProgress(
            mFreakingGameViewModel.mCount + 1,
            mMainViewModel.mListFreakingGameOneSound.size
        )

        // Ticks every 50 ms. For a length of 10000 and millisUntilFinished of 7500, progress
        // becomes 2500 of 10000, a quarter of the bar.
        mCountDownTimer = object :
            CountDownTimer(
                mDifficulty,
                50
            ) {
            override fun onTick(millisUntilFinished: Long) {

                mProgress = mDifficulty.toInt() - millisUntilFinished.toInt()
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = mProgress
            }

            // On timeout, false is posted to mPlaySoundTrueOrFalseLiveData, then the round
            // advances as it does when an answer is given.
            override fun onFinish() {

                Logger.d("TAG:FreakingGameFrag", "CountDownTimer : onFinish")

                mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
                mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
            }
        }.start()

    }

    /**
     * Both billing hooks ignore their argument and check isProOrPremiumOrBothVersion(), so either
     * entitlement hides the upgrade button and the banner. Visibility is only written when it
     * differs.
     */
    override fun updateUIForPremiumVersion(isPremiumVersion: Boolean) {

        if (isProOrPremiumOrBothVersion()) {
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.GONE
            }
            if (mAdView?.visibility != View.GONE)
                mAdView?.visibility = View.GONE
        } else {
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.VISIBLE
            }
            if (mAdView?.visibility != View.VISIBLE)
                mAdView?.visibility = View.VISIBLE
        }
    }

    /**
     * Same rule as the premium hook, driven by the pro entitlement observer.
     */
    override fun updateUIForProVersion(isProVersion: Boolean) {
        if (isProOrPremiumOrBothVersion()) {
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.GONE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.GONE
            }
            if (mAdView?.visibility != View.GONE)
                mAdView?.visibility = View.GONE
        } else {
            if (requireView().findViewById<Button>(R.id.btnGoPremium).visibility != View.VISIBLE) {
                requireView().findViewById<Button>(R.id.btnGoPremium).visibility = View.VISIBLE
            }
            if (mAdView?.visibility != View.VISIBLE)
                mAdView?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the rate prompt. Choosing yes sets isClickRateApp to true first, so the check in
     * clickSelectAnswerAndGoToNextQuestion never shows it again. It then asks the host, cast to
     * BaseAdsActivity, to open the rating for this package.
     */
    private inner class ReviewDialogObserver : Observer<Unit> {

        override fun onChanged(unit: Unit) {

            Logger.d("TAG:FreakingGameFrag", "mShowReviewDialogFragment.observe")

            val ft = childFragmentManager.beginTransaction()
            val prev = childFragmentManager.findFragmentByTag(YesNoDialogFragment::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }
            YesNoDialogFragment
                .newInstance(R.string.rate_us_dialog)
                .apply {

                    setOnYesNoDialogFragmentInteraction {

                        Logger.d("TAG:FreakingGameFrag", "onYesNoDialogFragmentInteraction -> YES")
                        mMainViewModel.mSessionManager.isClickRateApp = true
                        (requireActivity() as BaseAdsActivity).rateApp(requireActivity().packageName)
                    }
                }
                .show(
                    childFragmentManager.beginTransaction(),
                    YesNoDialogFragment::class.java.name
                )
        }
    }
}
