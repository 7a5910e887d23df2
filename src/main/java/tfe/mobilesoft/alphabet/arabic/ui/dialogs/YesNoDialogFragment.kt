/*
 * Shows a two-button question dialog whose message is a string resource id passed through
 * newInstance, so the text is rebuilt from the arguments whenever the dialog is recreated. The Yes
 * callback is set afterwards with setOnYesNoDialogFragmentInteraction and is held only in this
 * instance.
 */
package tfe.mobilesoft.alphabet.arabic.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tfe.mobilesoft.alphabet.arabic.R

/**
 * Asks a question; the listener runs on Yes only.
 */
class YesNoDialogFragment : DialogFragment() {

    /**
     * Lives only on this instance, not in the arguments, so it is null unless the caller sets it.
     */
    private var mOnYes: (() -> Unit)? = null

    fun setOnYesNoDialogFragmentInteraction(listener: () -> Unit) {
        mOnYes = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getInt(ARG_MESSAGE))
            .setPositiveButton(R.string.yes) { _, _ -> mOnYes?.invoke() }
            .setNegativeButton(R.string.no, null)
            .create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        /**
         * The id is stored in the arguments and read back with requireArguments in onCreateDialog,
         * which throws if the fragment was made without this factory.
         */
        fun newInstance(@StringRes message: Int): YesNoDialogFragment {
            return YesNoDialogFragment().apply {
                arguments = Bundle().apply { putInt(ARG_MESSAGE, message) }
            }
        }
    }
}
