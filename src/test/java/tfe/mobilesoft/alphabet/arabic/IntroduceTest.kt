/*
 * Without a stored login the app opens on the introduction. GO leads to the main screen, and back
 * then finishes the activity. A second start, again creating no login, lands straight on the main
 * screen because GO stored one.
 */
package tfe.mobilesoft.alphabet.arabic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroduceTest {

    @Test
    fun goOpensTheMainScreenOnceAndForAll() {
        val robot = AppRobot().start(loggedIn = false)
        assertEquals(R.id.nav_introduce, robot.destinationId())
        robot.click(R.id.btnGo)
        assertEquals(R.id.nav_main, robot.destinationId())
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()
        assertTrue(robot.activity.isFinishing)

        robot.controller.destroy()
        val again = AppRobot().start(loggedIn = false)
        assertEquals(R.id.nav_main, again.destinationId())
    }
}
