/*
 * Lists number chart entries in a RecyclerView, inflating number_chart_item for each entry.
 * Binding fills five text views from string resource IDs held by the entry and applies the
 * session's stored font to the two Arabic views. It also wires the listener: a click passes the
 * entry's soundFemale value and a long click passes its writtenAr resource ID.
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
import tfe.mobilesoft.alphabet.arabic.models.NumberChart
import tfe.mobilesoft.alphabet.arabic.utils.getFontTypeInFontFolder
import tfe.mobilesoft.alphabet.arabic.utils.setFontForTextView

class NumberChartAdapter(private val mLists: ArrayList<NumberChart>, private val mIAdapter: IAdapterListener)
    : RecyclerView.Adapter<NumberChartAdapter.RecycleViewHolder>() {

    override fun getItemCount(): Int {
        return mLists.size
    }

    override fun onBindViewHolder(holder: RecycleViewHolder, position: Int) {
        //bind the item in position to our view holder
        holder.bindView(mLists[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.number_chart_item, parent, false)
        return RecycleViewHolder(view)
    }

    inner class RecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are replaced on every bind, so a recycled row always reports the entry it
         * currently shows.
         */
        fun bindView(b: NumberChart): View = with(itemView) {
            val tvNumeralEn = findViewById<TextView>(R.id.tvNumeralEn)
            val tvWrittenEn = findViewById<TextView>(R.id.tvWrittenEn)
            // These IDs must match number_chart_item exactly; findViewById returns null for an ID
            // missing from the row, and the text assignment below would then throw.
            val tvNumeralAr = findViewById<TextView>(R.id.tvNumeralBurmese)
            val tvWrittenAr = findViewById<TextView>(R.id.tvNumberWrittenBurmese)
            val tvNumberArIPA = findViewById<TextView>(R.id.tvNumberBurmeseIPA)

            // Every field read here goes through getString, so each must be a valid string
            // resource ID or Resources.NotFoundException is thrown.
            tvNumeralEn.text = resources.getString(b.numeralEn)
            tvWrittenEn.text = resources.getString(b.writtenEn)
            tvNumeralAr.text = resources.getString(b.numeralAr)
            tvWrittenAr.text = resources.getString(b.writtenAr)
            tvNumberArIPA.text = resources.getString(b.numberArIPA)

            //set text font to the font in storage
            val fontType = getFontTypeInFontFolder((context as BaseActivity).mMainViewModel.mSessionManager.getFontType())
            // Only the two Arabic views get the stored font; the English and IPA views
            // keep the layout's font.
            setFontForTextView(context, fontType, tvNumeralAr, tvWrittenAr)

            //set onClick event
            setOnClickListener {
                // Ignores taps that arrive after the holder has lost its adapter position
                // (RecyclerView.NO_POSITION).
                if (adapterPosition == -1) return@setOnClickListener
                mIAdapter.onClickItemListener(b.soundFemale)
            }

            setOnLongClickListener {
                // Passes the written Arabic form's resource ID rather than a sound; returning true
                // keeps the long press from also firing the click.
                mIAdapter.onLongClickItemListener(b.writtenAr)
                true
            }

            itemView
        }
    }
}
