/*
 * Checks when the interstitial ad is shown, using the top-level counters
 * countClickToShowInterstitialAds and lastTimeShowInterstitial. Letter taps on the reference chart
 * are counted, and once three minutes of clock time have passed, a tap or leaving a session shows
 * the ad and resets the count. A pro purchase made before start keeps both the interstitial and
 * the banner from loading.
 */
package tfe.mobilesoft.alphabet.arabic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import tfe.mobilesoft.alphabet.arabic.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.lastTimeShowInterstitial
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {

    private val robot = AppRobot()

    @Before
    fun newProcess() {
        // The counters are top-level, so they outlive a single test; each test starts them from
        // zero as a new process would.
        countClickToShowInterstitialAds = 0
        lastTimeShowInterstitial = 0L
    }

    @After
    fun clearPurchases() = BillingClient.clearPurchasesForTest()

    private fun tapLetters(times: Int) {
        val list = robot.activity.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(times) {
            robot.later()
            // Waits a second so the tap is not dropped as too close to the last, then taps list
            // position it, so n calls tap letters 0 to n-1; the holder must be laid out or !!
            // fails.
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            robot.settle()
        }
    }

    @Test
    fun tenChartTapsAfterThreeMinutesShowTheAdWhichStartsTheCountAgain() {
        robot.start()
        robot.click(R.id.tvReference)
        tapLetters(10)
        assertEquals(10, countClickToShowInterstitialAds)

        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        tapLetters(1)
        // The eleventh tap, three minutes on, shows the ad and resets the count to zero while the
        // chart stays open.
        assertEquals(0, countClickToShowInterstitialAds)
        assertEquals(R.id.nav_reference_chart, robot.destinationId())
        // The next ad waits three minutes again, however many taps come.
        tapLetters(12)
        assertEquals(12, countClickToShowInterstitialAds)
    }

    @Test
    fun leavingASessionAfterThreeMinutesShowsTheAdThenReturns() {
        robot.start()
        robot.click(R.id.radioButtonFlashcard)
        robot.click(R.id.cbAlphabet1)
        robot.later()
        robot.click(R.id.btnPlay)
        assertEquals(R.id.nav_flashcard, robot.destinationId())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        robot.click(R.id.llBackArrow)
        // Showing the ad records the clock time, which by now is at least three minutes, that is
        // 180000 ms.
        assertTrue(lastTimeShowInterstitial >= Duration.ofMinutes(3).toMillis())
        assertEquals(R.id.nav_main, robot.destinationId())
    }

    @Test
    fun withProNoAdIsLoaded() {
        BillingClient.addPurchaseForTest("pro")
        robot.start()
        assertNull(robot.activity.mInterstitialAd)
        assertEquals(View.GONE, robot.activity.findViewById<View>(R.id.adView).visibility)
    }
}
