/*
 * Drives the flashcard screen through AppRobot on a fixed 360×640 dp xhdpi screen. Each test
 * starts MainActivity logged in, picks flashcard mode and letter groups 1 and 3 on the main
 * screen, presses Play, then checks the deck, swiping, flipping, sound and leaving. The deck is
 * read both from the main view model's mListFlashCard and from the resumed pager page, so the
 * helpers find the current navigation fragment and its front page anew on each call. Purchases
 * added during a test are cleared after it, so the shuffle test's pro purchase cannot reach other
 * tests.
 */
package tfe.mobilesoft.alphabet.arabic

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FlashcardTest {
    private val robot = AppRobot()
    /**
     * Fourteen letter indexes in unshuffled deck order: group 1 covers 0 to 6 and group 3 covers
     * 14 to 20, seven letters each.
     */
    private val groups1And3 = (0..6) + (14..20)

    @After
    fun clearPurchases() = BillingClient.clearPurchasesForTest()

    /**
     * Looks up the string named letter_n at run time; a missing name gives identifier 0, which
     * getString rejects with an exception, so the test fails.
     */
    private fun letter(n: Int) = robot.activity.getString(
        robot.activity.resources.getIdentifier("letter_$n", "string", robot.activity.packageName))

    private fun playGroups1And3() {
        robot.click(R.id.radioButtonFlashcard)
        robot.click(R.id.cbAlphabet1)
        robot.click(R.id.cbAlphabet3)
        robot.later(500)
        robot.click(R.id.btnPlay)
    }

    /**
     * The nav host's primary navigation fragment is the destination on screen; the !! fail the
     * test when no destination is shown.
     */
    private fun flashcard() = robot.activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The page in front: the pager resumes only the current one. */
    private fun page(): View = flashcard().childFragmentManager.fragments.first { it.isResumed }.requireView()

    /**
     * Maps each card's letter resource to its text in deck order, so comparing two lists checks
     * order as well as content.
     */
    private fun shownLetters() = robot.activity.mMainViewModel.mListFlashCard.map { robot.activity.getString(it.letter) }

    private fun swipeLeft(pager: View) {
        // All events share this down time and their event times step by 10 ms, so the whole
        // gesture spans 90 ms.
        val down = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        for (i in 0..9) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 9) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // x runs from 0.9 to 0.09 of the pager width in steps of 0.09; if the pager fills the
            // 720 px xhdpi width, that is 648 px down to about 65 px, a leftward drag toward the
            // next page.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, pager.width * (0.9f - 0.09f * i), y, 0))
        }
        // Robolectric draws no frames: run the pager's settling scroll as frames would.
        repeat(10) {
            // Each round advances a tenth of a second and settles, so ten rounds make one second.
            robot.later(100)
            pager.computeScroll()
        }
    }

    @Test
    fun playShowsCardsThatSwipeFlipSoundInTheChosenFontAndLeave() {
        robot.start()
        robot.click(R.id.tvSetting)
        // font4Radios selects the font the card name is later expected in, cairo_regular; backing
        // out of settings returns to the main screen before the session starts.
        robot.click(R.id.font4Radios)
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        playGroups1And3()

        assertEquals(robot.activity.getString(R.string.flashcard), robot.destinationLabel())
        assertEquals(groups1And3.map { letter(it) }, shownLetters())
        // The first of fourteen cards shows "1/14" together with letter 0.
        assertTrue(robot.visibleTexts().containsAll(listOf("1/14", letter(0))))
        val kata = page().findViewById<TextView>(R.id.tvNameKata)
        // assertSame needs the very Typeface instance that ResourcesCompat caches for
        // cairo_regular, not merely an equal font.
        assertSame(ResourcesCompat.getFont(robot.activity, R.font.cairo_regular), kata.typeface)

        swipeLeft(robot.activity.findViewById<ViewPager>(R.id.viewPager))
        // After the settling scroll the pager stands on index 1, shown as "2/14", with letter 1 in
        // front.
        assertEquals(1, robot.activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals("2/14", robot.activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals(letter(1), page().findViewById<TextView>(R.id.tvNameKata).text.toString())

        // A tap on the front flips the card; 700 ms lets the flip finish, after which the back is
        // opaque and shows letter 1's IPA name.
        page().findViewById<View>(R.id.cardFront).performClick()
        robot.later(700)
        assertEquals(1f, page().findViewById<View>(R.id.cardBack).alpha)
        assertEquals(0f, page().findViewById<View>(R.id.cardFront).alpha)
        assertEquals(robot.activity.getString(R.string.letter_IPA_1), page().findViewById<TextView>(R.id.tvNameRomaji).text.toString())
        // The second tap goes to cardFront again, even at alpha 0, and turns the card back to its
        // front.
        page().findViewById<View>(R.id.cardFront).performClick()
        robot.later(700)
        assertEquals(1f, page().findViewById<View>(R.id.cardFront).alpha)
        assertEquals(0f, page().findViewById<View>(R.id.cardBack).alpha)

        page().findViewById<View>(R.id.frameLayoutSound).performClick()
        robot.settle()
        // The load of letter_1 is reported through the shadow pool before the played check.
        shadowOf(robot.activity.mSoundPool).notifyResourceLoaded(R.raw.letter_1, true)
        assertTrue(shadowOf(robot.activity.mSoundPool).wasResourcePlayed(R.raw.letter_1))

        robot.click(R.id.llBackArrow)
        assertEquals(robot.activity.getString(R.string.app_name), robot.destinationLabel())
    }

    @Test
    fun shuffleNeedsProAndThenShufflesTheCards() {
        robot.start()
        robot.click(R.id.radioButtonFlashcard)
        robot.click(R.id.cbShuffle)
        // Without a purchase, tapping shuffle leaves the box unchecked.
        assertFalse(robot.activity.findViewById<CheckBox>(R.id.cbShuffle).isChecked)

        BillingClient.addPurchaseForTest("pro")
        // Settling lets the added pro purchase reach the app before shuffle is tapped again.
        robot.settle()
        robot.click(R.id.cbShuffle)
        playGroups1And3()

        assertEquals(groups1And3.map { letter(it) }.sorted(), shownLetters().sorted())
        // Same fourteen letters in a different order; a uniform shuffle keeps the original order
        // only once in 14! (about 8.7 × 10^10) tries, so a chance failure is negligible.
        assertNotEquals(groups1And3.map { letter(it) }, shownLetters())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertEquals(robot.activity.getString(R.string.app_name), robot.destinationLabel())
    }
}
