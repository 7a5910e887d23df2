/*
 * Turns a stored font number into a font resource id, and applies font resources to text views and
 * buttons. getFontTypeInFontFolder maps a FontType value to one of eleven bundled fonts. The
 * Context extensions and the setFontForTextView overloads load each resource with
 * ResourcesCompat.getFont through the application context. They then assign the resulting Typeface
 * to the given views.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.utils.FontType.*

fun getFontTypeInFontFolder(fontTypeSaveSharePre: Int = LAO_FONT_TYPE_1.value): Int {
    // Maps a stored FontType value to a font resource. For example, 3 maps to cairo_regular.
    // Unknown values fall back to notosans_arabic_medium, the same font as type 1.
    return when (fontTypeSaveSharePre) {
        // Branch values come from FontType, so renumbering that enum changes which font each
        // stored value selects.
        LAO_FONT_TYPE_1.value -> {
            R.font.notosans_arabic_medium
        }
        LAO_FONT_TYPE_2.value -> {
            R.font.markazi_text_medium
        }
        LAO_FONT_TYPE_3.value -> {
            R.font.aref_ruqaa_regular
        }
        LAO_FONT_TYPE_4.value -> {
            R.font.cairo_regular
        }
        LAO_FONT_TYPE_5.value -> {
            R.font.almarai_regular
        }
        LAO_FONT_TYPE_6.value -> {
            R.font.mada_medium
        }
        LAO_FONT_TYPE_7.value -> {
            R.font.reem_kufi_regular
        }
        LAO_FONT_TYPE_8.value -> {
            R.font.vibes_regular
        }
        LAO_FONT_TYPE_9.value -> {
            R.font.mirza_medium
        }
        LAO_FONT_TYPE_10.value -> {
            R.font.lemonada_medium
        }
        LAO_FONT_TYPE_11.value -> {
            R.font.lateef_regular
        }

        else -> {
            R.font.notosans_arabic_medium
        }
    }
}

/**
 * Each font parameter has a default but sits before a required view parameter, so a caller can
 * only omit it by naming the later arguments.
 */
fun Context.setFontForAnswerAndQuestionFreaking(
    questionFont: Int = R.font.notosans_arabic_medium,
    textViewQuestion: TextView,
    answerFont: Int = R.font.notosans_arabic_medium, textViewAnswer: TextView
) {
    // Loaded separately so the question and the answer can use different fonts.
    val questionFontType = ResourcesCompat.getFont(applicationContext, questionFont)
    val answerFontType = ResourcesCompat.getFont(applicationContext, answerFont)


    textViewQuestion.typeface = questionFontType
    textViewAnswer.typeface = answerFontType
}

fun Context.setFontForAnswerAndQuestionQuiz(
    questionFont: Int = R.font.notosans_arabic_medium,
    textViewQuestion: TextView,
    answerFont: Int = R.font.notosans_arabic_medium,
    vararg buttons: AppCompatButton
) {
    val questionFontType = ResourcesCompat.getFont(applicationContext, questionFont)
    val answerFontType = ResourcesCompat.getFont(applicationContext, answerFont)


    textViewQuestion.typeface = questionFontType
    // Every answer button gets the same Typeface. If no buttons are passed, only the question
    // changes.
    for (b in buttons) {
        b.typeface = answerFontType
    }

}

fun Context.setFontForButton(
    font: Int = R.font.notosans_arabic_medium,
    vararg buttons: AppCompatButton
) {

    // Loaded once and shared by all buttons. With an empty vararg, the font is still loaded but no
    // view changes.
    val fontType = ResourcesCompat.getFont(applicationContext, font)
    for (b in buttons) {
        b.typeface = fontType
    }

}

fun setFontForTextView(
    context: Context,
    font: Int = R.font.notosans_arabic_medium,
    vararg views: TextView
) {

    val fontType = ResourcesCompat.getFont(context.applicationContext, font)
    for (b in views) {
        b.typeface = fontType
    }

}

/**
 * Single-view overload. A call with exactly one TextView resolves here rather than to the vararg
 * version, because Kotlin prefers the candidate without vararg.
 */
fun setFontForTextView(
    context: Context,
    font: Int = R.font.notosans_arabic_medium,
    view: TextView
) {

    val fontType = ResourcesCompat.getFont(context.applicationContext, font)
    view.typeface = fontType

}
