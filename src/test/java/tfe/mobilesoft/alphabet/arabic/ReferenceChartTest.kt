/*
 * Covers the reference chart: a tab layout over a pager of three lists (alphabet, letter forms,
 * numbers), each a RecyclerView inside a pager fragment. tap() moves the system clock a second
 * ahead before each click, so no tap is dropped for following another too closely. openTab()
 * selects a tab through its tab view and fetches that page by the pager's fragment tag. One test
 * runs at font scale 1.5 with a chosen font, and the other recreates the activity after the chart
 * has loaded.
 */
package tfe.mobilesoft.alphabet.arabic

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import tfe.mobilesoft.alphabet.arabic.utils.countClickToShowInterstitialAds
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReferenceChartTest {

    private val robot = AppRobot()

    private fun tap(v: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        v.performClick()
        robot.settle()
    }

    /**
     * The destination on screen, found through the nav host's primary navigation fragment.
     */
    private fun chart(): Fragment = robot.activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Selects the tab as a user does and returns its list. */
    private fun openTab(i: Int): RecyclerView {
        tap(robot.activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.view)
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments; each page's root view is the list.
        return chart().childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i")!!
            .requireView() as RecyclerView
    }

    @Test
    fun referenceChartShowsTheListsPlaysAndNamesALetterAndGoesBack() {
        // Font scale is set before start, so sp dimensions, and the text sizes compared below, are
        // built with it.
        RuntimeEnvironment.setFontScale(1.5f)
        robot.start()
        tap(robot.activity.findViewById(R.id.tvSetting))
        tap(robot.activity.findViewById(R.id.font4Radios))
        robot.activity.onBackPressedDispatcher.onBackPressed()
        robot.settle()

        tap(robot.activity.findViewById(R.id.tvReference))
        assertEquals("Reference", robot.destinationLabel())
        val texts = robot.visibleTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Alphabet", "Letter forms", "Numbers", "ب", "bā’")))

        val forms = openTab(1)
        // 140 letter forms fill 28 rows of 5 spans.
        assertEquals(140, forms.adapter!!.itemCount)
        assertEquals(5, (forms.layoutManager as GridLayoutManager).spanCount)
        fun size(i: Int) = (forms.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvLetter)).textSize
        // Positions 0 and 1 take sizes from different sp dimensions; getDimension applies the 1.5
        // scale just as the views do, so the values agree.
        assertEquals(robot.activity.resources.getDimension(R.dimen.hei_standard_15sp), size(0))
        assertEquals(robot.activity.resources.getDimension(R.dimen.hei_standard_40sp), size(1))
        assertEquals(42, openTab(2).adapter!!.itemCount)

        val alphabet = openTab(0)
        assertEquals(28, alphabet.adapter!!.itemCount)
        val second = alphabet.findViewHolderForAdapterPosition(1)!!.itemView
        val letter = second.findViewById<TextView>(R.id.tvNameJapan)
        assertEquals("ب", letter.text.toString())
        assertEquals("bā’", second.findViewById<TextView>(R.id.tvNameRomaji).text.toString())
        // The chosen font reaches the letter as the same cached cairo_regular Typeface.
        assertEquals(ResourcesCompat.getFont(robot.activity.applicationContext, R.font.cairo_regular), letter.typeface)

        val clicks = countClickToShowInterstitialAds
        // Tapping a letter plays its sound once the load is reported, and adds exactly one to the
        // interstitial tap count.
        tap(second)
        shadowOf(robot.activity.mSoundPool).notifyResourceLoaded(R.raw.letter_1, true)
        assertTrue(shadowOf(robot.activity.mSoundPool).wasResourcePlayed(R.raw.letter_1))
        assertEquals(clicks + 1, countClickToShowInterstitialAds)

        second.performLongClick()
        robot.settle()
        // A long click shows the letter itself in a toast.
        assertEquals("ب", ShadowToast.getTextOfLatestToast())

        val toolbar = robot.activity.findViewById<Toolbar>(R.id.toolbar)
        val back = ArrayList<View>()
        // The toolbar's up button is found by its "Back" content description; single() fails
        // unless exactly one view matches.
        toolbar.findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        tap(back.single())
        assertEquals(R.id.nav_main, robot.destinationId())
    }

    @Test
    fun chartRecreatedAfterItsDataLoadedStillShowsItsLists() {
        robot.start()
        tap(robot.activity.findViewById(R.id.tvReference))
        // Recreating the activity after the data loaded must still fill both lists, 28 letters and
        // 42 numbers.
        robot.controller.recreate()
        robot.settle()
        assertEquals(28, openTab(0).adapter!!.itemCount)
        assertEquals(42, openTab(2).adapter!!.itemCount)
    }
}
