/*
 * Shows one question of the sound game. The page plays the letter's sound and shows a letter, and
 * the player says whether they match. The question arrives as a parcelable under "data" and is
 * held in mAlphabetFreaking. On an answer, the page marks the question right or wrong and plays
 * the matching sound through MainViewModel. It then stops the grandparent fragment's countdown and
 * fires mGotoNextFreakingLiveData on the shared FreakingGameViewModel. That view model's
 * remove-listener event, onDestroyView and the answer itself all unhook the three clickable views.
 */
package tfe.mobilesoft.alphabet.arabic.ui.freaking_game_one_sound

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.models.AlphabetFreaking
import tfe.mobilesoft.alphabet.arabic.ui.BaseFragment
import tfe.mobilesoft.alphabet.arabic.utils.getFontTypeInFontFolder
import tfe.mobilesoft.alphabet.arabic.utils.setFontForAnswerAndQuestionFreaking
import tfe.mobilesoft.alphabet.arabic.viewmodels.FreakingGameViewModel
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

/**
 * One true-or-false question of the freaking game: the letter's sound and a shown letter.
 */
class FreakingChildFragment : BaseFragment(), View.OnClickListener {

    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    private val mMainViewModel: MainViewModel by activityViewModels()

    /**
     * Null when the arguments hold no "data" entry; clicks and sound then do nothing.
     */
    private var mAlphabetFreaking: AlphabetFreaking? = null

    private fun clickAnswer(choice: Boolean) {
        // Without question data, a tap changes nothing and sends no event.
        val alphabetFreaking = mAlphabetFreaking ?: return
        // Listeners go first, so a second tap cannot answer this question again.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        // The answer is right when the choice equals freakingIsTrueOrFalse. For example, tapping
        // False on a question whose flag is false stores true.
        alphabetFreaking.isAnswerIsTrueOrFalse = choice == alphabetFreaking.freakingIsTrueOrFalse
        // Setting this value sends the right-or-wrong result to MainViewModel, as the quiz screen
        // does.
        mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = alphabetFreaking.isAnswerIsTrueOrFalse
        (requireParentFragment().requireParentFragment() as FreakingGameOneFragment)
            .mCountDownTimer?.cancel()
        // Sent last, after the result is stored on the shared object and the timer is stopped.
        mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
    }

    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        // requireView throws once the view is gone, and the catch lets this run from any teardown
        // path without failing.
        try {
            removeListenToViews(
                requireView().findViewById<FrameLayout>(R.id.frameLayoutSound),
                requireView().findViewById<AppCompatButton>(R.id.btnTrue),
                requireView().findViewById<AppCompatButton>(R.id.btnFalse)
            )
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The game can make every question page drop its listeners, for example when an
        // interstitial is about to show.
        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.observe(viewLifecycleOwner) {
            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        }

        listenToViews(
            requireView().findViewById<FrameLayout>(R.id.frameLayoutSound),
            requireView().findViewById<AppCompatButton>(R.id.btnTrue),
            requireView().findViewById<AppCompatButton>(R.id.btnFalse)
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.frameLayoutSound -> {
                // Plays the letter's sound again on request, using the same path as the automatic
                // play in onViewCreated.
                mAlphabetFreaking?.sound?.let {
                    mMainViewModel.mPlaySoundLiveData.value = it
                }
            }
            R.id.btnTrue -> clickAnswer(true)
            R.id.btnFalse -> clickAnswer(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before the view exists, so onViewCreated can fill the texts from it.
        mAlphabetFreaking = requireArguments().getParcelable("data")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_freaking_child, container, false)
    }

    override fun onDestroyView() {
        // Listeners are removed while the view still exists, before super tears it down.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // answer is a string resource id. When the question is missing, the text is set to null.
        requireView().findViewById<TextView>(R.id.tvAnswer).text =
            mAlphabetFreaking?.answer?.let { getString(it) }

        requireContext().setFontForAnswerAndQuestionFreaking(
            textViewQuestion = requireView().findViewById<TextView>(R.id.tvQuestion),
            answerFont = getFontTypeInFontFolder(mMainViewModel.mSessionManager.getFontType()),
            textViewAnswer = requireView().findViewById<TextView>(R.id.tvAnswer)
        )

        // The sound plays on its own each time this page's view is created.
        mAlphabetFreaking?.sound?.let {
            mMainViewModel.mPlaySoundLiveData.value = it
        }
    }
}
