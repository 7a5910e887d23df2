package tfe.mobilesoft.alphabet.arabic.ui.reference_chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.adapters.ViewPagerTabAdapter
import tfe.mobilesoft.alphabet.arabic.viewmodels.ReferenceViewModel

/**
 * The chart's tabs read the lists of this fragment's ReferenceViewModel. They are added only once
 * the lists are filled, so a tab created later, when the pager first shows it, finds them complete.
 */
class ReferenceChartFragment : Fragment() {

    private val mReferenceViewModel: ReferenceViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reference_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // mInitDataDone fires once per view model, so a view recreated after it reads the kept value
        if (mReferenceViewModel.mInitDataDone.value == true) setUpTabs()
        else mReferenceViewModel.mInitDataDone.observe(viewLifecycleOwner, Observer { setUpTabs() })
    }

    private fun setUpTabs() {
        val adapter = ViewPagerTabAdapter(childFragmentManager)
        adapter.addFragment(ReferenceChartTabFragment.newInstance(ReferenceChartTabFragment.TAB_ALPHABET),
            getString(R.string.tab_alphabet))
        adapter.addFragment(ReferenceChartTabFragment.newInstance(ReferenceChartTabFragment.TAB_LETTER_FORMS),
            getString(R.string.tab_letter_forms))
        adapter.addFragment(ReferenceChartTabFragment.newInstance(ReferenceChartTabFragment.TAB_NUMBERS),
            getString(R.string.tab_numbers))
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }
}
