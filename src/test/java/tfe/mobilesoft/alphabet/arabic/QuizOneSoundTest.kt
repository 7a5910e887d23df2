/*
 * Plays the one-sound quiz from the main screen. Each question plays a letter and offers four
 * written letters, and the tests answer by matching the button texts against the last sound in
 * mPlaySoundLiveData. Time moves through pass(), which only advances the main looper, so waits
 * such as the wrong-answer delay and the question timeout are exact. Dialogs are found among
 * Robolectric's shown dialogs, and the tests follow the progress text, loaded sounds, result
 * stars, exit confirmation and rate prompt.
 */
package tfe.mobilesoft.alphabet.arabic

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_WHEN_WRONG_ANSWER
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizOneSoundTest {
    private val robot = AppRobot()
    private val answerIds = listOf(R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4)

    /**
     * Advances main-looper time only, with no settle; pass(0) runs the tasks already due.
     */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startQuiz(vararg groups: Int) {
        robot.start()
        groups.forEach { robot.click(it) }
        pass(1000)
        robot.click(R.id.btnPlay)
    }

    private fun texts() = robot.visibleTexts()
    private fun answers() = answerIds.map { robot.activity.findViewById<Button>(it).text.toString() }
    /**
     * The !! fails if the quiz has not played a sound yet.
     */
    private fun sound() = robot.activity.mMainViewModel.mPlaySoundLiveData.value!!

    /** The letter whose sound was played last. */
    private fun heard(): String {
        val res = robot.activity.resources
        // Goes from the raw resource to the string with the same entry name, for example raw
        // letter_8 to string letter_8, the letter on the right button.
        return res.getString(res.getIdentifier(res.getResourceEntryName(sound()), "string", robot.activity.packageName))
    }

    private fun answer(right: Boolean, pause: Long = 1000) {
        pass(pause)
        // right picks the first button showing the heard letter and wrong the first that does not;
        // with no match, indexOfFirst gives -1 and the lookup throws.
        robot.activity.findViewById<Button>(answerIds[answers().indexOfFirst { (it == heard()) == right }]).performClick()
        pass(0)
    }

    /**
     * Takes the last dialog still showing, so a rate prompt shown above a result dialog is the one
     * found.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
    private fun dialogTexts() = robot.visibleTexts(dialog().window!!.decorView)
    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        robot.settle()
    }

    private fun assertResult(text: String, stars: Float) {
        assertTrue(dialogTexts().contains(text))
        assertEquals(stars, dialog().findViewById<RatingBar>(R.id.ratingBar)!!.rating)
    }

    @Test
    fun playsRoundsOfGroupTwoFromTheMainScreen() {
        startQuiz(R.id.cbAlphabet2)
        assertEquals("Quiz", robot.destinationLabel())
        val asked = HashSet<String>()
        for (i in 1..7) {
            assertTrue(texts().contains("$i/7"))
            // Four distinct answers, one of them the played letter, whose sound is loaded in the
            // pool map.
            assertEquals(4, answers().toSet().size)
            assertTrue(answers().contains(heard()))
            assertTrue(robot.activity.mSoundPoolMap.containsKey(sound()))
            asked += heard()
            answer(right = true)
        }
        assertEquals(7, asked.size)
        assertTrue(robot.activity.mSoundPoolMap.containsKey(R.raw.correct))
        // After seven right answers the wrong sound is still not loaded; it is loaded only once a
        // wrong answer comes.
        assertFalse(robot.activity.mSoundPoolMap.containsKey(R.raw.wrong))
        assertResult("7/7", 5f)

        press(BUTTON_POSITIVE)
        assertTrue(texts().contains("1/7"))
        answer(right = false)
        pass(DELAY_WHEN_WRONG_ANSWER.toLong())
        assertTrue(robot.activity.mSoundPoolMap.containsKey(R.raw.wrong))
        assertTrue(texts().contains("2/7"))
        // 12.1 s without an answer times question 2 out as wrong and moves to 3/7; five right
        // answers then give 5/7, four stars.
        pass(12_100)
        assertTrue(texts().contains("3/7"))
        repeat(5) { answer(right = true) }
        assertResult("5/7", 4f)

        press(BUTTON_NEGATIVE)
        assertEquals("Arabic Alphabet", robot.destinationLabel())
    }

    @Test
    fun wrongAnswerWaitsAndQuickTapsAreIgnored() {
        startQuiz(R.id.cbAlphabet2)
        answer(right = false)
        // A right tap right after the wrong one is ignored, and progress stays 1/7 until the
        // wrong-answer delay has passed.
        answer(right = true, pause = 0)
        assertTrue(texts().contains("1/7"))
        pass(DELAY_WHEN_WRONG_ANSWER.toLong())
        assertTrue(texts().contains("2/7"))
    }

    @Test
    fun backAsksBeforeLeaving() {
        startQuiz(R.id.cbAlphabet2)
        val back = { robot.activity.onBackPressedDispatcher.onBackPressed(); robot.settle() }
        back()
        assertEquals(robot.activity.getString(R.string.double_click_back), ShadowToast.getTextOfLatestToast())
        // After 2.1 s the next back press counts as a first press again, so no dialog appears; the
        // press right after it asks to exit.
        pass(2100)
        back()
        assertEquals(null, ShadowDialog.getLatestDialog())
        back()
        assertTrue(dialogTexts().contains(robot.activity.getString(R.string.exit_quiz)))
        // Negative keeps the quiz; the back arrow asks too, and positive leaves.
        press(BUTTON_NEGATIVE)
        assertEquals("Quiz", robot.destinationLabel())

        robot.click(R.id.llBackArrow)
        press(BUTTON_POSITIVE)
        assertEquals("Arabic Alphabet", robot.destinationLabel())
    }

    @Test
    fun ratePromptNeedsTwentyRightUntilAccepted() {
        startQuiz(R.id.cbAlphabet1, R.id.cbAlphabet2, R.id.cbAlphabet3)
        val rate = robot.activity.getString(R.string.rate_us_dialog)
        // Three groups make 21 questions; round(w) answers the first w wrong and the rest right.
        val round = { wrong: Int -> repeat(21) { answer(right = it >= wrong) } }
        round(2)
        // 19 right, below the twenty the prompt needs, shows only the result; positive retakes.
        assertTrue(dialogTexts().contains("19/21"))
        press(BUTTON_POSITIVE)
        round(1)
        // With 20 right, the rate prompt shows above the result.
        assertTrue(dialogTexts().contains(rate))
        press(BUTTON_POSITIVE)
        // Accepting records that the user chose to rate; the next positive retakes from the
        // result, and after a perfect round the last dialog showing is the 21/21 result.
        assertTrue(robot.activity.mMainViewModel.mSessionManager.isClickRateApp)
        press(BUTTON_POSITIVE)
        round(0)
        assertResult("21/21", 5f)
    }
}
