/*
 * Shows one tab of the reference chart. The tab argument chooses between the alphabet grid, the
 * letter-forms grid and the list of numbers, each taken from the ReferenceViewModel held by the
 * parent chart fragment. A tap on an item hands its sound resource to MainViewModel to play, and a
 * long tap hands its string resource over to be shown as a short toast.
 */
package tfe.mobilesoft.alphabet.arabic.ui.reference_chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.adapters.LetterChartAdapter
import tfe.mobilesoft.alphabet.arabic.adapters.NumberChartAdapter
import tfe.mobilesoft.alphabet.arabic.adapters.TypesLettersChartAdapter
import tfe.mobilesoft.alphabet.arabic.interfaces.IAdapterListener
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel
import tfe.mobilesoft.alphabet.arabic.viewmodels.ReferenceViewModel

/**
 * One tab of the reference chart: the list named by the ARG_TAB argument.
 */
class ReferenceChartTabFragment : Fragment(), IAdapterListener {

    private val mMainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so all three tabs read the lists that the parent waited on
     * before adding them.
     */
    private val mReferenceViewModel: ReferenceViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reference_chart_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A missing argument reads as 0, the alphabet tab. Any value other than 0 or 1 falls to
        // the numbers list.
        when (requireArguments().getInt(ARG_TAB)) {
            TAB_ALPHABET -> {
                // Four letters per row.
                recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
                recyclerView.adapter = LetterChartAdapter(mReferenceViewModel.mListsAlphabet, this)
            }
            TAB_LETTER_FORMS -> {
                // Five entries per letter: header, letter, final, medial, initial
                recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
                recyclerView.adapter = TypesLettersChartAdapter(mReferenceViewModel.mListsTypeLetter, this)
            }
            else -> {
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = NumberChartAdapter(mReferenceViewModel.mListsNumber, this)
            }
        }
    }

    override fun onClickItemListener(resIdSound: Int) {
        // The sound goes through the MainViewModel event that plays it and may also show an
        // interstitial, rather than the plain play event.
        mMainViewModel.mPlaySoundAndDisplayInterstitialLiveData.value = resIdSound
    }

    override fun onLongClickItemListener(idStringRes: Int) {
        mMainViewModel.mToastShortLiveData.value = idStringRes
    }

    companion object {
        private const val ARG_TAB = "tab"
        const val TAB_ALPHABET = 0
        const val TAB_LETTER_FORMS = 1
        const val TAB_NUMBERS = 2

        /**
         * The tab is stored in the arguments, so a fragment recreated by the pager's manager shows
         * the same list.
         */
        fun newInstance(tab: Int) = ReferenceChartTabFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TAB, tab) }
        }
    }
}
