/*
 * Shows one alphabet flashcard as a two-sided card that flips through a pair of inflated animators
 * and can ask for its sound to be played. The flashcard arrives as a parcelable argument from
 * newInstance and is read in onCreate. In onViewCreated its letter and romanized resources fill
 * the two text views, and the animations and camera distance are prepared there too. Click
 * listeners are attached once the activity is created. They are removed, and animations cancelled,
 * when the view is destroyed and whenever the shared FlashcardViewModel emits on its
 * remove-listener LiveData.
 */
package tfe.mobilesoft.alphabet.arabic.ui.flashcard

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.models.AlphabetFlashcard
import tfe.mobilesoft.alphabet.arabic.ui.BaseFragment
import tfe.mobilesoft.alphabet.arabic.utils.getFontTypeInFontFolder
import tfe.mobilesoft.alphabet.arabic.utils.setFontForTextView
import tfe.mobilesoft.alphabet.arabic.viewmodels.FlashcardViewModel
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

class ScreenSlidePageFragment : BaseFragment(), View.OnClickListener {

    /**
     * Both view models are scoped to the activity, so every page fragment shares the same
     * instances.
     */
    private val mFlashcardViewModel by activityViewModels<FlashcardViewModel>()
    private val mMainViewModel by activityViewModels<MainViewModel>()

    private var mAlphabetFlashcard: AlphabetFlashcard? = null
    /**
     * Records which face is showing. flipCard toggles it after starting the animations, so
     * successive clicks alternate which face is animated out.
     */
    private var mIsBackVisible = false
    private var mSetRightOut: AnimatorSet? = null
    private var mSetLeftIn: AnimatorSet? = null

    private fun changeCameraDistance() {
        val distance = 12000
        // Scales the distance by screen density so the flip's perspective stays consistent across
        // screens. At density 2.0 the value is 24000.
        val scale: Float = resources.displayMetrics.density * distance
        requireView().findViewById<CardView>(R.id.cardFront)?.cameraDistance = scale
        requireView().findViewById<CardView>(R.id.cardBack)?.cameraDistance = scale
    }

    /**
     * Reuses the same two AnimatorSets on every flip. The out set is retargeted onto the visible
     * face and the in set onto the hidden face, and both start together. If loadAnimations has not
     * run, the null-safe calls do nothing but the flag still toggles.
     */
    private fun flipCard() {
        if (mIsBackVisible) {
            mSetRightOut?.setTarget(requireView().findViewById<CardView>(R.id.cardBack))
            mSetLeftIn?.setTarget(requireView().findViewById<CardView>(R.id.cardFront))
            mSetRightOut?.start()
            mSetLeftIn?.start()
            mIsBackVisible = false
        } else if (!mIsBackVisible) {
            mSetRightOut?.setTarget(requireView().findViewById<CardView>(R.id.cardFront))
            mSetLeftIn?.setTarget(requireView().findViewById<CardView>(R.id.cardBack))
            mSetRightOut?.start()
            mSetLeftIn?.start()
            mIsBackVisible = true
        }
    }

    /**
     * Inflated once per view creation. The casts assume each animator resource has a set as its
     * root.
     */
    private fun loadAnimations() {
        mSetRightOut = requireContext().let {
            AnimatorInflater.loadAnimator(
                it,
                R.animator.out_animation
            ) as AnimatorSet
        }
        mSetLeftIn = requireContext().let {
            AnimatorInflater.loadAnimator(
                it,
                R.animator.in_animation
            ) as AnimatorSet
        }
    }

    /**
     * Called from onDestroyView and from the LiveData observer. Any exception is swallowed,
     * including the one requireView throws once the view is gone.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            requireView().findViewById<CardView>(R.id.cardBack).clearAnimation()
            requireView().findViewById<CardView>(R.id.cardFront).clearAnimation()
            removeListenToViews(
                requireView().findViewById<CardView>(R.id.cardBack),
                requireView().findViewById<CardView>(R.id.cardFront),
                requireView().findViewById<FrameLayout>(R.id.frameLayoutSound)
            )
            mSetRightOut?.cancel()
            mSetLeftIn?.cancel()

        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the emission matters; the value is ignored. Because the observer is bound to
        // viewLifecycleOwner, it stops with the view.
        mFlashcardViewModel.mRemoveListenerViewChildLiveData.observe(viewLifecycleOwner, Observer {
            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        })

        // The same three views are passed to removeListenToViews during teardown, so both calls
        // must be kept in step.
        listenToViews(
            requireView().findViewById<CardView>(R.id.cardBack),
            requireView().findViewById<CardView>(R.id.cardFront),
            requireView().findViewById<FrameLayout>(R.id.frameLayoutSound)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.frameLayoutSound -> {
                // Debounces the sound button by 400 ms. For example, a tap at 1000 ms records the
                // time, a tap at 1300 ms is ignored, and one at 1450 ms passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // A flashcard with no sound posts nothing.
                mAlphabetFlashcard?.sound?.let {
                    mMainViewModel.mPlaySoundLiveData.value = it
                }
            }
            R.id.cardBack,
            R.id.cardFront -> {
                flipCard()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set, so the fragment must be created through
        // newInstance.
        mAlphabetFlashcard =
            requireArguments().getParcelable(ARG_ALPHABET_FLASHCARD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_screen_slide_page, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs cleanup before super so requireView still returns the view.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // letter and romanized are string resource ids resolved with getString. A null flashcard
        // leaves the text null.
        requireView().findViewById<TextView>(R.id.tvNameKata).text =
            mAlphabetFlashcard?.letter?.let { getString(it) }

        requireView().findViewById<TextView>(R.id.tvNameRomaji).text =
            mAlphabetFlashcard?.romanized?.let { getString(it) }

          // The stored font choice is applied only to the letter view.
          setFontForTextView(
            requireContext(),
              getFontTypeInFontFolder(
                  mMainViewModel.mSessionManager.getFontType()
              ),
              requireView().findViewById<TextView>(R.id.tvNameKata)
          )

        loadAnimations()
        changeCameraDistance()
    }

    companion object {
        /**
         * The same key is used by newInstance to store the flashcard and by onCreate to read it.
         */
        private const val ARG_ALPHABET_FLASHCARD = "param1"
        fun newInstance(
            alphabetFlashcard: AlphabetFlashcard
        ): ScreenSlidePageFragment {
            return ScreenSlidePageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ALPHABET_FLASHCARD, alphabetFlashcard)
                }
            }
        }
    }
}
