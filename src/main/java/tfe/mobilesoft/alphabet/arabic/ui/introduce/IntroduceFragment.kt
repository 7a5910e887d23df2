/*
 * Shows the first-run screen with a single GO button. The tap goes to
 * MainViewModel.doClickGOButtonIntroduceScreen. This fragment moves on only when
 * mDirectIntroduceScreenToMainScreen emits, and it then uses the introduce-to-main navigation
 * action.
 */
package tfe.mobilesoft.alphabet.arabic.ui.introduce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.ui.BaseFragment
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

/**
 * The first-run screen: GO stores the login and opens the main screen in its place.
 */
class IntroduceFragment : BaseFragment(), View.OnClickListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so navigation is attempted only while this
        // view exists.
        mMainViewModel.mDirectIntroduceScreenToMainScreen.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_introduce_to_main)
        }
        listenToViews(requireView().findViewById<AppCompatButton>(R.id.btnGo))
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnGo) {
            // The tap only calls the view model; any move to the main screen comes back through
            // the observer above.
            mMainViewModel.doClickGOButtonIntroduceScreen()
        }
    }
}
