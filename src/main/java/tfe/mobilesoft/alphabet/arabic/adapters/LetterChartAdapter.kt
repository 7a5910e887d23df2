/*
 * Lists alphabet chart entries in a RecyclerView, one letter_chart_item row per entry, and
 * forwards taps to the given listener. onCreateViewHolder inflates a row. onBindViewHolder hands
 * the entry at that position to the holder. The holder fills the two text views, applies the
 * session's stored font to the letter view and wires click and long-click.
 */
package tfe.mobilesoft.alphabet.arabic.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.activities.BaseActivity
import tfe.mobilesoft.alphabet.arabic.interfaces.IAdapterListener
import tfe.mobilesoft.alphabet.arabic.models.AlphabetChart
import tfe.mobilesoft.alphabet.arabic.utils.getFontTypeInFontFolder
import tfe.mobilesoft.alphabet.arabic.utils.setFontForTextView

class LetterChartAdapter(private val mLists: ArrayList<AlphabetChart>, private val mIAdapter: IAdapterListener)
    : RecyclerView.Adapter<LetterChartAdapter.RecycleViewHolder>() {

    override fun getItemCount(): Int {
        return mLists.size
    }

    override fun onBindViewHolder(holder: RecycleViewHolder, position: Int) {
        //bind the item in position to our view holder
        holder.bindView(mLists[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.letter_chart_item, parent, false)
        return RecycleViewHolder(view)
    }

    inner class RecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both listeners are replaced on every bind, so a recycled holder never keeps callbacks
         * for the entry it showed before; the block returns the row view itself.
         */
        fun bindView(b: AlphabetChart): View = with(itemView) {
            val tvLetter = findViewById<TextView>(R.id.tvNameJapan)
            val tvRomanized = findViewById<TextView>(R.id.tvNameRomaji)

            // letter and romanized are string resource IDs, so an ID that does not exist makes
            // getString throw Resources.NotFoundException.
            tvLetter.text = resources.getString(b.letter)
            tvRomanized.text = resources.getString(b.romanized)

            //set text font to the font in storage
            val fontType = getFontTypeInFontFolder((context as BaseActivity).mMainViewModel.mSessionManager.getFontType())
            // The row's context must be a BaseActivity or the cast above throws
            // ClassCastException; only the letter view gets the stored font.
            setFontForTextView(context, fontType, tvLetter)

            //set onClick event
            setOnClickListener {
                // -1 is RecyclerView.NO_POSITION: the holder is no longer tied to an item, for
                // example after a removal while layout is pending, so the tap is dropped.
                if (adapterPosition == -1) return@setOnClickListener
                mIAdapter.onClickItemListener(b.sound)
            }

            setOnLongClickListener {
                mIAdapter.onLongClickItemListener(b.letter)
                // Returning true consumes the long press so it does not also count as a click.
                true
            }

            itemView
        }
    }
}
