/*
 * Plays the freaking game on letter group 1 through AppRobot. Each item plays a letter sound and
 * the player answers true or false, and the tests follow the progress counter, the sounds played,
 * and the result and exit dialogs. heard() reads the activity's shadow SoundPool and reports a
 * sound's load the first time, so that it can be played. item() reads the current item from the
 * main view model at the FreakingGameViewModel's mCount, so both helpers need the game on screen.
 */
package tfe.mobilesoft.alphabet.arabic

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.alphabet.arabic.viewmodels.FreakingGameViewModel

@RunWith(RobolectricTestRunner::class)
class FreakingGameTest {

    private val robot = AppRobot()
    /**
     * Resources whose load was already reported in this test, so that each load is reported only
     * once.
     */
    private val mLoaded = HashSet<Int>()

    private fun play() {
        robot.later(300)
        robot.click(R.id.radioButtonFreaking)
        // Group 1 is ticked only when it is unchecked, since a second play in one test finds it
        // still ticked and a tap would clear it.
        if (!robot.activity.findViewById<CheckBox>(R.id.cbAlphabet1).isChecked) robot.click(R.id.cbAlphabet1)
        robot.click(R.id.btnPlay)
    }

    private fun progress() = robot.activity.findViewById<TextView>(R.id.tvProgress).text.toString()

    private fun item() = robot.activity.mMainViewModel.mListFreakingGameOneSound[
        ViewModelProvider(robot.activity)[FreakingGameViewModel::class.java].mCount]

    /** Was [res] played since the last call? A first request only loads it; its load is then reported. */
    private fun heard(res: Int): Boolean {
        val pool = shadowOf(robot.activity.mSoundPool)
        // Only sounds the app has put in mSoundPoolMap are reported; clearing the played list
        // makes each call cover just the time since the previous call.
        if (robot.activity.mSoundPoolMap.containsKey(res) && mLoaded.add(res)) pool.notifyResourceLoaded(res, true)
        return pool.wasResourcePlayed(res).also { pool.clearPlayed() }
    }

    private fun answer(right: Boolean, taps: Int = 1) {
        val truth = item().freakingIsTrueOrFalse
        // Picks the button for the wanted outcome: for an item whose statement is false, a right
        // answer is btnFalse and a wrong one is btnTrue.
        val id = if (truth == right) R.id.btnTrue else R.id.btnFalse
        // All taps land without time passing, so a double tap shows whether the answer is counted
        // once.
        repeat(taps) { robot.activity.findViewById<View>(id).performClick() }
        robot.settle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun roundCountsEachAnswerOnceShowsResultAndRetakeStartsOver() {
        robot.start()
        play()
        assertEquals("Freaking", robot.destinationLabel())
        assertEquals("1/7", progress())
        val sound = item().sound
        assertTrue(heard(sound))
        robot.later(500)
        robot.click(R.id.frameLayoutSound)
        assertTrue(heard(sound))

        // Two quick taps on the right answer move progress only from 1/7 to 2/7.
        answer(right = true, taps = 2)
        assertTrue(heard(R.raw.correct))
        assertEquals("2/7", progress())
        robot.later(1000)
        answer(right = false)
        assertTrue(heard(R.raw.wrong))
        assertEquals("3/7", progress())
        // Seven seconds without an answer leave the item open; by 8.5 s it times out, counts as
        // wrong with the wrong sound and moves on to 4/7.
        robot.later(7000)
        assertEquals("3/7", progress())
        robot.later(1500)
        assertTrue(heard(R.raw.wrong))
        assertEquals("4/7", progress())
        // Right answers on items 4 to 7, plus item 1, give 5 right out of 7, worth four stars.
        repeat(4) { robot.later(1000); answer(right = true) }

        val texts = robot.visibleTexts(dialog().window!!.decorView)
        assertTrue(texts.toString(), texts.contains("5/7"))
        assertEquals(4f, dialog().findViewById<RatingBar>(R.id.ratingBar)!!.rating)
        // Nine more seconds leave the counter at 7/7, so no timeout advances the round while the
        // result dialog is up.
        robot.later(9000)
        assertEquals("7/7", progress())

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        robot.settle()
        assertEquals("1/7", progress())
        // Retake restarts at 1/7; waiting 8.1 s per item, past the timeout, lets all seven items
        // lapse for a 0/7 result.
        repeat(7) { robot.later(8100) }
        val again = robot.visibleTexts(dialog().window!!.decorView)
        assertTrue(again.toString(), again.contains("0/7"))

        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        robot.settle()
        assertEquals(R.id.nav_main, robot.destinationId())
    }

    @Test
    fun backArrowYesAndDoubleSystemBackLeaveTheGame() {
        robot.start()
        play()
        robot.click(R.id.llBackArrow)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        robot.settle()
        assertEquals(R.id.nav_main, robot.destinationId())

        // The earlier exit dialog is kept so that a later dialog can be told apart from it.
        play()
        val yesNo = dialog()
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertEquals(robot.activity.getString(R.string.double_click_back), ShadowToast.getTextOfLatestToast())
        // After 2.1 s the next back press only warns again, because the previous press is too long
        // ago; the press one second later opens a new exit dialog while the game stays on screen.
        robot.later(2100)
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertTrue(dialog() === yesNo)
        robot.later(1000)
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertTrue(dialog() !== yesNo && dialog().isShowing)
        assertEquals("Freaking", robot.destinationLabel())
    }
}
