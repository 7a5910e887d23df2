/*
 * Pages through the flashcards in MainViewModel.mListFlashCard with a ViewPager and shows the
 * position as "current / total". The back arrow and the system back button both go through
 * exitFlashcard. That call asks the activity to show the exit interstitial and fires a
 * FlashcardViewModel event, which tells the page fragments to drop their listeners. Both view
 * models are scoped to the activity, so this fragment and its pages see the same instances.
 */
package tfe.mobilesoft.alphabet.arabic.ui.flashcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.adapters.ScreenSlidePagerAdapter
import tfe.mobilesoft.alphabet.arabic.ui.BaseFragment
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.viewmodels.FlashcardViewModel
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

class FlashcardFragment : BaseFragment(), View.OnClickListener {

    private val mFlashcardViewModel by activityViewModels<FlashcardViewModel>()
    private val mMainViewModel by activityViewModels<MainViewModel>()

    /**
     * The activity navigates up, or shows the interstitial first; the pages drop their listeners.
     */
    private fun exitFlashcard() {
        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.AFTER_EXIT_FLASHCARD)
        mFlashcardViewModel.mRemoveListenerViewChildLiveData.call()
    }

    /**
     * Builds the label from a 1-based index, so the first of 26 cards reads "1" + separator +
     * "26".
     */
    private fun updateTextViewProgress(p: Int, size: Int) {
        requireView().findViewById<TextView>(R.id.tvProgress).text =
            p.toString() + getString(R.string.separator) + size.toString()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listenToViews(requireView().findViewById<FrameLayout>(R.id.llBackArrow))

        // The callback is tied to viewLifecycleOwner, so it is removed with the view and does not
        // catch back presses on other screens.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitFlashcard()
                }
            }
        )
    }

    override fun onClick(v: View?) {
        // Only the back arrow is registered with this listener, so every other id is ignored.
        when (v?.id) {
            R.id.llBackArrow -> {
                exitFlashcard()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flashcard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // The pages are created with childFragmentManager, so they belong to this fragment and go
        // away with it.
        viewPager.adapter = ScreenSlidePagerAdapter(childFragmentManager, mMainViewModel.mListFlashCard)
        // Shown 1-based, as the freaking game shows its progress.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTextViewProgress(position + 1, mMainViewModel.mListFlashCard.size)
            }
        })
        // onPageSelected does not fire for the page shown at the start, so the label is set once
        // here. At item 0 it reads "1" + separator + size.
        updateTextViewProgress(viewPager.currentItem + 1, mMainViewModel.mListFlashCard.size)
    }
}
