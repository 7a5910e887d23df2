// Stand-in for the ads SDK's banner view: no network, no ads served. It draws a grey box,
// 50dp high, with the word "Ad" in readable dark text.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mHeightPx: Int = dpToPx(HEIGHT_DP)

    init {
        setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD))
        val label = TextView(context)
        label.text = LABEL
        label.setTextColor(Color.rgb(0x21, 0x21, 0x21))
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        label.gravity = Gravity.CENTER
        addView(
            label,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Nothing is fetched; the box stays as it is.
     */
    fun loadAd(adRequest: AdRequest) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(mHeightPx, View.MeasureSpec.EXACTLY)
        )
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    companion object {
        private const val LABEL = "Ad"
        private const val HEIGHT_DP = 50
    }
}
