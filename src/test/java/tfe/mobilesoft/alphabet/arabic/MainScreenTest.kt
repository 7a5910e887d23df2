/*
 * Exercises the main screen through AppRobot: learning modes and their controls, difficulty and
 * shuffle limits by purchase, group choice for Play, the floating menu and its links, the font
 * setting and the upgrade sheet. Choices are read back through a fresh SessionManager, and several
 * tests restart the activity to prove that they persist. Purchases come from
 * BillingClient.addPurchaseForTest, need a settle before the screen reflects them, and are cleared
 * after each test.
 */
package tfe.mobilesoft.alphabet.arabic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.alphabet.arabic.utils.FreakingDifficultyLevel
import tfe.mobilesoft.alphabet.arabic.utils.LearningType
import tfe.mobilesoft.alphabet.arabic.utils.QuizDifficultyLevel
import tfe.mobilesoft.alphabet.arabic.utils.SessionManager

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val robot = AppRobot()

    @After
    fun clearPurchases() = BillingClient.clearPurchasesForTest()

    private fun view(id: Int): View = robot.activity.findViewById(id)

    /**
     * A new SessionManager on each call reads whatever the app last stored.
     */
    private fun session() = SessionManager(robot.activity)

    private fun text(id: Int) = robot.activity.getString(id)

    private fun setNetwork(online: Boolean) {
        val cm = robot.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Online adds a Wi-Fi transport and offline leaves the capabilities with no transport;
        // either way they are set on the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    @Test
    fun startShowsMainScreenWithBannerAndPremiumButton() {
        robot.start()
        assertEquals(R.id.nav_main, robot.destinationId())
        val texts = robot.visibleTexts()
        for (label in listOf(R.string.quiz, R.string.play, R.string.reference, R.string.go_premium)) {
            // Compared ignoring case, so a label shown in different case still matches.
            assertTrue(texts.any { it.equals(text(label), ignoreCase = true) })
        }
        // The banner shows the text "Ad".
        assertTrue("Ad" in texts)
    }

    @Test
    fun learningModeShowsItsControlsAndIsRestored() {
        robot.start()
        // Quiz is the default mode, so its difficulty group shows at start.
        assertEquals(View.VISIBLE, view(R.id.radioGroupDifficultyQuiz).visibility)
        robot.click(R.id.radioButtonFlashcard)
        assertEquals(View.VISIBLE, view(R.id.cbShuffle).visibility)
        assertEquals(View.GONE, view(R.id.radioGroupDifficultyQuiz).visibility)
        assertEquals(View.GONE, view(R.id.titleDifficulty).visibility)
        robot.click(R.id.radioButtonFreaking)
        assertEquals(View.VISIBLE, view(R.id.radioGroupDifficultyFreaking).visibility)
        assertEquals(View.GONE, view(R.id.cbShuffle).visibility)
        // The last chosen mode is stored in the session and must be the one checked after the
        // restart.
        assertEquals(LearningType.LEARNING_FREAKING.value, session().learningType)

        // Tears the activity down fully, so the restart rebuilds the screen from the stored
        // choices.
        robot.controller.pause().stop().destroy()
        robot.start()
        assertTrue((view(R.id.radioButtonFreaking) as RadioButton).isChecked)
        assertEquals(View.VISIBLE, view(R.id.radioGroupDifficultyFreaking).visibility)
    }

    @Test
    fun harderLevelsAndShuffleNeedAnUpgrade() {
        robot.start()
        val quizGroup = view(R.id.radioGroupDifficultyQuiz) as RadioGroup
        robot.click(R.id.radioButtonQuizMedium)
        // Medium needs pro or premium, so the refusal message shows and the group falls back to
        // Easy; Max needs premium.
        assertTrue(text(R.string.you_are_not_premium_or_pro) in robot.visibleTexts())
        assertEquals(R.id.radioButtonQuizEasy, quizGroup.checkedRadioButtonId)
        robot.click(R.id.radioButtonQuizMax)
        assertTrue(text(R.string.you_are_not_premium) in robot.visibleTexts())
        assertEquals(R.id.radioButtonQuizEasy, quizGroup.checkedRadioButtonId)
        robot.click(R.id.radioButtonFlashcard)
        robot.click(R.id.cbShuffle)
        assertFalse((view(R.id.cbShuffle) as CheckBox).isChecked)
        assertFalse(session().isShuffleFlashcard())

        // Pro allows Medium and shuffle, but Max stays Premium's.
        BillingClient.addPurchaseForTest("pro")
        robot.settle()
        robot.click(R.id.cbShuffle)
        assertTrue(session().isShuffleFlashcard())
        robot.click(R.id.radioButtonFreaking)
        robot.click(R.id.radioButtonFreakingMedium)
        assertEquals(FreakingDifficultyLevel.LEVEL_MEDIUM.value, session().getDifficultyFreaking())
        robot.click(R.id.radioButtonFreakingMax)
        // Max is still refused with pro alone, leaving Medium checked.
        assertEquals(R.id.radioButtonFreakingMedium, (view(R.id.radioGroupDifficultyFreaking) as RadioGroup).checkedRadioButtonId)

        BillingClient.addPurchaseForTest("premium")
        robot.settle()
        robot.click(R.id.radioButtonQuiz)
        robot.click(R.id.radioButtonQuizMax)
        assertEquals(QuizDifficultyLevel.LEVEL_MAX.value, session().difficultyQuiz)
    }

    @Test
    fun playNeedsAGroupAndBuildsSevenLettersAGroup() {
        robot.start()
        robot.click(R.id.btnPlay)
        assertTrue(text(R.string.message_select_at_least_one_item) in robot.visibleTexts())
        assertEquals(R.id.nav_main, robot.destinationId())

        robot.click(R.id.radioButtonFreaking)
        robot.click(R.id.cbAlphabet1)
        robot.click(R.id.cbAlphabet4)
        robot.later()
        robot.click(R.id.btnPlay)
        assertEquals(R.id.nav_freaking_game_one_sound, robot.destinationId())
        // Maps each item's raw sound resource name, letter_N, to N; an entry name of any other
        // form makes toInt throw.
        val letters = robot.activity.mMainViewModel.mListFreakingGameOneSound
            .map { robot.activity.resources.getResourceEntryName(it.sound).removePrefix("letter_").toInt() }
        // Groups 1 and 4 give letters 0 to 6 and 21 to 27, seven per group; sorting ignores the
        // game's order.
        assertEquals((0..6) + (21..27), letters.sorted())
    }

    @Test
    fun menuOpensItsScreensAndIntents() {
        robot.start()
        // The floating button opens the menu, and tapping its backdrop or pressing back closes it;
        // closing is checked twice, so the menu must also reopen.
        robot.click(R.id.baseFab)
        assertEquals(View.VISIBLE, view(R.id.llAboutUs).visibility)
        // Waits between taps, since taps closer than a second are dropped.
        robot.later()
        robot.click(R.id.fabBg)
        robot.later()
        assertEquals(View.GONE, view(R.id.llSetting).visibility)
        repeat(2) {
            robot.click(R.id.baseFab)
            robot.later()
            robot.activity.onBackPressedDispatcher.onBackPressed()
            robot.later()
            assertEquals(View.GONE, view(R.id.llSetting).visibility)
        }

        robot.click(R.id.baseFab)
        robot.click(R.id.llAboutUs)
        assertEquals(R.id.nav_about_us, robot.destinationId())
        // About us shows the app version.
        assertTrue("Version 1.0.0" in robot.visibleTexts())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.later()

        robot.click(R.id.tvSetting)
        assertEquals(R.id.nav_setting, robot.destinationId())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.later()

        robot.click(R.id.btnGoPremiumVersion)
        assertEquals(R.id.nav_upgrade_app, robot.destinationId())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()

        // With Wi-Fi up, rating the app starts a market intent for this package.
        setNetwork(true)
        robot.later()
        robot.click(R.id.baseFab)
        robot.click(R.id.llRateApp)
        // nextStartedActivity removes the intent it returns, so the later null check sees only
        // what sending mail started.
        val rate = shadowOf(robot.activity).nextStartedActivity
        assertEquals("market://details?id=tfe.mobilesoft.alphabet.arabic", rate.dataString)

        setNetwork(false)
        robot.later()
        robot.click(R.id.baseFab)
        robot.click(R.id.llSendMail)
        // Without network, sending mail shows the unavailable message and starts nothing.
        assertTrue(text(R.string.network_unavailable) in robot.visibleTexts())
        assertEquals(null, shadowOf(robot.activity).nextStartedActivity)
    }

    @Test
    fun chosenFontIsStoredAndShownAgain() {
        robot.start()
        robot.click(R.id.tvSetting)
        robot.click(R.id.font5Radios)
        // The fifth font radio is stored as 4.
        assertEquals(4, session().getFontType())
        robot.controller.pause().stop().destroy()
        robot.start()
        robot.click(R.id.tvSetting)
        assertTrue((view(R.id.font5Radios) as RadioButton).isChecked)
    }

    @Test
    fun upgradeSheetEndsUnpaidUntilAPurchaseIsAdded() {
        robot.start()
        robot.click(R.id.btnGoPremiumVersion)
        // The sheet is taken as the last child fragment of the nav host, the one added by opening
        // upgrade.
        val sheet = robot.activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.last().requireView()
        val pro = sheet.findViewById<TextView>(R.id.btnPurchasePro)
        val premium = sheet.findViewById<TextView>(R.id.btnPurchasePremium)
        assertEquals(text(R.string.purchase), pro.text.toString())
        // A pro purchase that does not complete leaves the button offering purchase.
        pro.performClick()
        robot.settle()
        assertEquals("Store stand-in: pro not bought", ShadowToast.getTextOfLatestToast())
        assertEquals(text(R.string.purchase), pro.text.toString())

        // Adding premium turns only the premium button to purchased; after leaving, the main
        // screen hides the premium button and the banner.
        BillingClient.addPurchaseForTest("premium")
        robot.settle()
        assertEquals(text(R.string.purchased), premium.text.toString())
        assertEquals(text(R.string.purchase), pro.text.toString())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertEquals(View.GONE, view(R.id.btnGoPremiumVersion).visibility)
        assertEquals(View.GONE, view(R.id.adView).visibility)
    }
}
