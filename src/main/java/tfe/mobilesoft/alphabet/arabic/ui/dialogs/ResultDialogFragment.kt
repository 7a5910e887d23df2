/*
 * Dialog whose counts come from the arguments set in newInstance. onCreateDialog shows the counts,
 * sets the stars from Utils.countRating, and maps Retake and Exit to the callbacks registered
 * through the setters. A button whose callback was never set only closes the dialog.
 */
package tfe.mobilesoft.alphabet.arabic.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.utils.Utils

/**
 * Shows the right answers of a round with its star rating, and offers Retake or Exit.
 */
class ResultDialogFragment : DialogFragment() {

    private var mOnClickExit: (() -> Unit)? = null
    private var mOnClickRetake: (() -> Unit)? = null

    fun setOnClickExit(listener: () -> Unit) {
        mOnClickExit = listener
    }

    fun setOnClickRetake(listener: () -> Unit) {
        mOnClickRetake = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val correctCount = requireArguments().getInt(ARG_CORRECT_COUNT)
        val total = requireArguments().getInt(ARG_TOTAL)
        // No parent is passed because the dialog attaches the view itself through setView.
        val view = layoutInflater.inflate(R.layout.dialog_result, null)
        view.findViewById<TextView>(R.id.tvResult).text =
            correctCount.toString() + getString(R.string.separator) + total.toString()
        view.findViewById<RatingBar>(R.id.ratingBar).rating = Utils.countRating(correctCount, total)
        // Back presses and outside taps do not dismiss the dialog, so the user must pick Retake or
        // Exit.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.result)
            .setView(view)
            .setPositiveButton(R.string.retake) { _, _ -> mOnClickRetake?.invoke() }
            .setNegativeButton(R.string.exit) { _, _ -> mOnClickExit?.invoke() }
            .create()
    }

    companion object {
        private const val ARG_CORRECT_COUNT = "correctCount"
        private const val ARG_TOTAL = "total"

        /**
         * The counts travel in the arguments Bundle, so they are still there when the fragment is
         * recreated.
         */
        fun newInstance(correctCount: Int, total: Int): ResultDialogFragment {
            return ResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CORRECT_COUNT, correctCount)
                    putInt(ARG_TOTAL, total)
                }
            }
        }
    }
}
