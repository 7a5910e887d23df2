package tfe.mobilesoft.alphabet.arabic.ui

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A fragment that is its own click listener for the views it lists.
 */
open class BaseFragment : Fragment() {

    var mLastClickTime = 0L

    fun listenToViews(vararg views: View) {
        for (v in views) v.setOnClickListener(this as View.OnClickListener)
    }

    fun removeListenToViews(vararg views: View) {
        for (v in views) v.setOnClickListener(null)
    }
}
