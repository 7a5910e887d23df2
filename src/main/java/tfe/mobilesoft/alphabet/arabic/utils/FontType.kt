/*
 * Stored font choices numbered 0 to 10. SettingFragment and getFontTypeInFontFolder both match on
 * these numbers.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import androidx.annotation.Keep

@Keep
enum class FontType(val value: Int) {
    LAO_FONT_TYPE_1(0),
    LAO_FONT_TYPE_2(1),

    LAO_FONT_TYPE_3(2),

    LAO_FONT_TYPE_4(3),

    LAO_FONT_TYPE_5(4),

    LAO_FONT_TYPE_6(5),

    LAO_FONT_TYPE_7(6),

    LAO_FONT_TYPE_8(7),

    LAO_FONT_TYPE_9(8),

    LAO_FONT_TYPE_10(9),
    LAO_FONT_TYPE_11(10)

}
