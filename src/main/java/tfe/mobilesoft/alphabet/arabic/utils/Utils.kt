/*
 * Holds two stateless helpers. delay posts a DelayCallback to the current thread's Looper after a
 * wait. countRating turns a score out of a total into a 0–5 rating in half steps.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import android.os.Handler
import tfe.mobilesoft.alphabet.arabic.interfaces.DelayCallback

object Utils {
    /**
     * millis goes straight to postDelayed. Handler() binds to the calling
     * thread's Looper.
     */
    fun delay(millis: Int, delayCallback: DelayCallback) {
        // The Handler reference is not kept, so the posted callback cannot be cancelled from here.
        Handler().postDelayed({
            delayCallback.afterDelay()
        }, millis.toLong())
    }

    fun countRating(totalScore: Int, totalAlphabet: Int): Float {
        // Example: 7 of 28 gives 5 × 7 / 28 = 1.25, which lands in (1, 1.5] and returns 1.5f. If
        // totalAlphabet is 0, the result is Infinity or NaN, and both reach the final else and
        // return 0f.
        val myScore = 5f * totalScore.toFloat() / totalAlphabet.toFloat()

        // Each band rounds up to the next half step, for example 1 of 28 gives about 0.18 and
        // returns 0f. A score above the total gives myScore > 5, which also ends in the else and
        // returns 0f.
        return if (myScore <= 0.3) {
            0f
        } else if (myScore > 0.3 && myScore <= 0.5) {
            0.5f
        } else if (myScore > 0.5 && myScore <= 1) {
            1f
        } else if (myScore > 1 && myScore <= 1.5) {
            1.5f
        } else if (myScore > 1.5 && myScore <= 2) {
            2f
        } else if (myScore > 2 && myScore <= 2.5) {
            2.5f
        } else if (myScore > 2.5 && myScore <= 3) {
            3f
        } else if (myScore > 3 && myScore <= 3.5) {
            3.5f
        } else if (myScore > 3.5 && myScore <= 4) {
            4f
        } else if (myScore > 4 && myScore <= 4.5) {
            4.5f
        } else if (myScore > 4.5 && myScore <= 5) {
            5f
        } else {
            0f
        }
    }
}
