/*
 * Pages through flashcards, building a new ScreenSlidePageFragment for the card at each position.
 * As a state adapter it may destroy off-screen page fragments and keep only their saved state.
 * With this behavior only the current page's fragment is resumed.
 */
package tfe.mobilesoft.alphabet.arabic.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

import tfe.mobilesoft.alphabet.arabic.models.AlphabetFlashcard
import tfe.mobilesoft.alphabet.arabic.ui.flashcard.ScreenSlidePageFragment

class ScreenSlidePagerAdapter(fm: FragmentManager, private val mLists: ArrayList<AlphabetFlashcard>)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = mLists.size

    override fun getItem(position: Int): Fragment {
        // Return a new instance of ScreenSlidePageFragment
        return ScreenSlidePageFragment.newInstance(mLists[position])
    }
}
