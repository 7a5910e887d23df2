package tfe.mobilesoft.alphabet.arabic

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tfe.mobilesoft.alphabet.arabic.activities.MainActivity
import tfe.mobilesoft.alphabet.arabic.utils.SessionManager
import java.time.Duration

/**
 * Starts MainActivity as a user would and lets its background work (Room, billing) settle.
 */
class AppRobot {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /** A user who pressed GO on an earlier start opens the app on the main screen. */
    fun start(loggedIn: Boolean = true): AppRobot {
        // The view model factory keeps the first test's Application in a static field: drop it,
        // so that this test's view models use this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        if (loggedIn) SessionManager(RuntimeEnvironment.getApplication()).createLoginSession()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        later()
        return this
    }

    /** Lets time pass, by default a second, as between two taps of a user; taps closer than that are dropped. */
    fun later(ms: Long = 1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        settle()
    }

    fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun destinationLabel(): String? = activity.mNavControllerParent.currentDestination?.label?.toString()

    fun destinationId(): Int? = activity.mNavControllerParent.currentDestination?.id

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    /** Every shown text, in screen order, of the activity's window and open dialogs. */
    fun visibleTexts(root: View = activity.window.decorView): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
