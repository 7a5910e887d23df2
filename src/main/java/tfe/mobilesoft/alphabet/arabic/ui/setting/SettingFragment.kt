/*
 * Shows a settings screen where the user picks one of eleven fonts in a radio group, and saves the
 * choice. onViewCreated finds the group and then calls initViewsEvents. That method first checks
 * the button that matches the font value read through the inherited sharePrefManager. Only
 * afterwards does it attach a listener that writes each new choice back with
 * sharePrefManager.setFontType. The toolbar's navigation icon navigates up to the previous
 * destination.
 */
package tfe.mobilesoft.alphabet.arabic.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.ui.BaseAdsFragment
import tfe.mobilesoft.alphabet.arabic.utils.FontType

private const val TAG = "SettingFrag"

class SettingFragment : BaseAdsFragment() {
    /**
     * Nullable because it is only set in onViewCreated. Every use goes through ?., so a layout
     * without the group makes these calls do nothing.
     */
    private var fontRadioGroup: RadioGroup? = null
    /**
     * This is a getter, not a stored value, so each comparison in initViewsEvents reads the
     * preference again.
     */
    private val myFontTypeSharePre
        get() = sharePrefManager.getFontType()

    private fun initViewsEvents() {
        // Example: a stored value of 3 equals LAO_FONT_TYPE_4.value and checks font4Radios. Any
        // value not matched by types 1 to 10 lands on font11Radios, whether it is 10 (type 11) or
        // an unknown number.
        if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_1.value) {
            fontRadioGroup?.check(R.id.font1Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_2.value) {
            fontRadioGroup?.check(R.id.font2Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_3.value) {
            fontRadioGroup?.check(R.id.font3Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_4.value) {
            fontRadioGroup?.check(R.id.font4Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_5.value) {
            fontRadioGroup?.check(R.id.font5Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_6.value) {
            fontRadioGroup?.check(R.id.font6Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_7.value) {
            fontRadioGroup?.check(R.id.font7Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_8.value) {
            fontRadioGroup?.check(R.id.font8Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_9.value) {
            fontRadioGroup?.check(R.id.font9Radios)
        } else if (myFontTypeSharePre == FontType.LAO_FONT_TYPE_10.value) {
            fontRadioGroup?.check(R.id.font10Radios)
        } else {
            fontRadioGroup?.check(R.id.font11Radios)
        }

        // Attached after the initial check() so that restoring the saved choice does not fire the
        // listener and store the same value again.
        fontRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            if (group != null) {
                // Skips the state where no button is checked, as after clearCheck, so nothing is
                // stored then.
                if (group.checkedRadioButtonId != -1) {
                    when (checkedId) {
                        R.id.font1Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_1.value)
                        }

                        R.id.font2Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_2.value)
                        }

                        R.id.font3Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_3.value)
                        }

                        R.id.font4Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_4.value)
                        }

                        R.id.font5Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_5.value)
                        }

                        R.id.font6Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_6.value)
                        }

                        R.id.font7Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_7.value)
                        }

                        R.id.font8Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_8.value)
                        }

                        R.id.font9Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_9.value)
                        }

                        R.id.font10Radios -> {
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_10.value)
                        }

                        else -> {
                            // Any checked id other than the first ten buttons stores type 11,
                            // which matches the fallback used when restoring the selection.
                            sharePrefManager.setFontType(FontType.LAO_FONT_TYPE_11.value)

                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initViewsEvents, which reads this field. Otherwise the initial check and
        // the listener would both be skipped without any error.
        fontRadioGroup = view.findViewById(R.id.fontRadioGroup)
        initViewsEvents()

        // The toolbar lookup is null-checked, so a layout without a toolbar only loses the back
        // handling.
        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

}
