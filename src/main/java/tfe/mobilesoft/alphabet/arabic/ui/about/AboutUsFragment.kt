/*
 * Fragment for the about screen. onCreateView inflates the layout, and onViewCreated fills
 * tvVersion from the package manager and makes the toolbar's navigation icon go back.
 */
package tfe.mobilesoft.alphabet.arabic.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R

/**
 * Shows the app's name and version.
 */
class AboutUsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Reads the version name of this app's own package and formats it with R.string.version.
        view.findViewById<TextView>(R.id.tvVersion).text = getString(
            R.string.version,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        )
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // navigateUp returns to the previous destination of this fragment's NavController.
            findNavController().navigateUp()
        }
    }
}
