/*
 * Hosts the app's navigation graph and turns view-model events into sounds, snackbars, toasts and
 * interstitial ads. The start screen depends on whether the user is logged in. A SoundPool is
 * built before any observer is registered, and mSoundPoolMap caches sample ids by raw resource id.
 * The first request for a sound only loads it, and onLoadComplete plays it once it is decoded;
 * later requests play the cached id directly. Interstitials are gated by elapsed time, a shared
 * click counter and the ad's loaded state, and are dropped entirely when billing reports a premium
 * or pro entitlement.
 */
package tfe.mobilesoft.alphabet.arabic.activities

import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import com.google.android.material.snackbar.Snackbar
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.utils.DELAY_CLICK_CHART
import tfe.mobilesoft.alphabet.arabic.utils.INTERSTITIAL_INTERVAL
import tfe.mobilesoft.alphabet.arabic.utils.InterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.LIMIT_CLICK_SHOW_INTERSTITIAL
import tfe.mobilesoft.alphabet.arabic.utils.Logger
import tfe.mobilesoft.alphabet.arabic.utils.countClickToShowInterstitialAds
import tfe.mobilesoft.alphabet.arabic.utils.lastTimeShowInterstitial

/**
 * Tag that prefixes every debug log line from this activity.
 */
private const val TAG = "MainActivity"

/**
 * Registers itself as the SoundPool load listener, so sounds loaded on first request play as soon
 * as they are ready.
 */
class MainActivity : BaseHasSoundActivity(), SoundPool.OnLoadCompleteListener {

    /**
     * Must run before the sound observers fire, because they all use mSoundPool. Setting
     * volumeControlStream makes the hardware volume keys adjust the music stream. The pool is
     * built with the inherited builder helper on API 21 and later, and with the constructor helper
     * below that.
     */
    private fun initSoundPool() {
        volumeControlStream = AudioManager.STREAM_MUSIC
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) createSoundPoolWithBuilder()
        else createSoundPoolWithConstructor()
        mSoundPool.setOnLoadCompleteListener(this)
    }

    /**
     * Debounced on elapsed real time with a fixed 400 ms window. For example, taps at 1000 ms and
     * 1300 ms play only once, while a tap at 1450 ms plays again. Each play uses volumeSystem on
     * both channels, priority 1, no loop and normal rate.
     */
    private fun onPlaySound(resIdSound: Int) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 400) return
        // The timestamp moves only when a tap is accepted, so the window is always measured from
        // the last accepted tap.
        mLastClickTime = SystemClock.elapsedRealtime()
        if (mSoundPoolMap.containsKey(resIdSound)) {
            mSoundPoolMap[resIdSound]?.let { soundIdItem ->
                mSoundPool.play(soundIdItem, volumeSystem, volumeSystem, 1, 0, 1f)
            }
        } else mSoundPoolMap[resIdSound] = mSoundPool.load(this, resIdSound, 1)
    }

    /**
     * Same cache-or-load flow as onPlaySound, but uses the DELAY_CLICK_CHART window. The
     * interstitial request is sent only when the tap passes the debounce.
     */
    private fun onPlaySoundAndDisplayInterstitial(resIdSound: Int) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_CHART) return
        mLastClickTime = SystemClock.elapsedRealtime()
        if (mSoundPoolMap.containsKey(resIdSound)) {
            mSoundPoolMap[resIdSound]?.let { soundIdItem ->
                mSoundPool.play(soundIdItem, volumeSystem, volumeSystem, 1, 0, 1f)
            }
        } else mSoundPoolMap[resIdSound] = mSoundPool.load(this, resIdSound, 1)
        // Only asks the view model; whether an ad actually shows is decided in the
        // mShowInterstitialAd observer below.
        mMainViewModel.doDisplayInterstitialAds(InterstitialAds.CLICK_REFERENCE_CHART)
    }

    /**
     * Has no debounce, so every quiz answer is heard. true selects R.raw.correct and false selects
     * R.raw.wrong, each with the same load-then-play caching.
     */
    private fun playSound(isAnswerTrueOrFalse: Boolean) {
        if (isAnswerTrueOrFalse) {
            if (mSoundPoolMap.containsKey(R.raw.correct)) {
                mSoundPoolMap[R.raw.correct]?.let { soundIdItem ->
                    mSoundPool.play(soundIdItem, volumeSystem, volumeSystem, 1, 0, 1f)
                }
            } else mSoundPoolMap[R.raw.correct] = mSoundPool.load(this, R.raw.correct, 1)
        } else if (!isAnswerTrueOrFalse) {
            if (mSoundPoolMap.containsKey(R.raw.wrong)) {
                mSoundPoolMap[R.raw.wrong]?.let { soundIdItem ->
                    mSoundPool.play(soundIdItem, volumeSystem, volumeSystem, 1, 0, 1f)
                }
            } else mSoundPoolMap[R.raw.wrong] = mSoundPool.load(this, R.raw.wrong, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Kept in a field because the ad and upgrade observers navigate with it later.
        mNavControllerParent = findNavController(R.id.nav_host_fragment)
        // After GO was pressed once, the app opens on the main screen.
        mNavControllerParent.graph = mNavControllerParent.navInflater
            .inflate(R.navigation.mobile_navigation)
            .apply { if (mMainViewModel.isLogin()) startDestination = R.id.nav_main }

        // Init and config SoundPool
        initSoundPool()

        // If either the premium or the pro entitlement becomes true, the listener is detached and
        // the ad dropped. The null checks in the interstitial observer then suppress ads. A null
        // value or a false entitlement leaves the ad untouched.
        mBillingViewModel.premiumCarLiveData.observe(this, Observer {
            Logger.d("TAG:$TAG", "mBillingViewModel.premiumCarLiveData.observer")

            val entitled = it?.entitled ?: return@Observer
            if (entitled) {
                mInterstitialAd?.adListener = null
                mInterstitialAd = null
            }
        })

        mBillingViewModel.proCarLiveData.observe(this, Observer {
            val entitled = it?.entitled ?: return@Observer
            if (entitled) {
                mInterstitialAd?.adListener = null
                mInterstitialAd = null
            }
        })

        // Runs after both entitlement observers are registered.
        checkProOrPremiumVersionAndInitInterstitialAd()

        mBillingViewModel.inappSkuDetailsListLiveData.observe(this, Observer {
        })

        // Play sound corresponding an alphabet item
        mMainViewModel.mPlaySoundLiveData.observe(this, Observer {
            Logger.d("TAG:$TAG", "mMainViewModel.mPlaySoundLiveData.observe")
            // Null emissions are ignored; otherwise the value is a raw sound resource id.
            it?.let {
                onPlaySound(it)
            }
        })

        // Play sound corresponding an alphabet item and display interstitial ad
        mMainViewModel.mPlaySoundAndDisplayInterstitialLiveData.observe(this, Observer {
            it?.let {
                onPlaySoundAndDisplayInterstitial(it)
            }
        })

        // Play sound when answer of quiz is correct/wrong
        mMainViewModel.mPlaySoundTrueOrFalseLiveData.observe(this, Observer {
            Logger.d("TAG:$TAG", "mMainViewModel.mPlaySoundTrueOrFalseLiveData.observe")
            it?.let {
                playSound(it)
            }
        })

        mMainViewModel.mSnackBarLongLiveData.observe(this, Observer {
            Logger.d("TAG:$TAG", "mMainViewModel.mSnackBarLongLiveData.observe")
            // The root ConstraintLayout is looked up on each event and anchors the snackbar.
            val clContainer = findViewById<ConstraintLayout>(R.id.activityMain)
            Snackbar.make(clContainer, it, Snackbar.LENGTH_LONG).show()
        })

        mMainViewModel.mSnackBarShortLiveData.observe(this, Observer {
            Logger.d("TAG:$TAG", "mMainViewModel.mSnackBarShortLiveData.observe")
            val clContainer = findViewById<ConstraintLayout>(R.id.activityMain)
            Snackbar.make(clContainer, it, Snackbar.LENGTH_SHORT).show()
        })

        mMainViewModel.mToastShortLiveData.observe(this, Observer { content ->
            Logger.d("TAG:$TAG", "mMainViewModel.mToastShortLiveData.observe")
            // Accepts either literal text or a string resource id; any other type is silently
            // ignored.
            when (content) {
                is String -> {
                    Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
                }
                is Int -> {
                    Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Both branches need INTERSTITIAL_INTERVAL to have passed since lastTimeShowInterstitial,
        // plus a non-null, loaded ad.
        mMainViewModel.mShowInterstitialAd.observe(this, Observer {
            val curTimeShowInterstitial = SystemClock.elapsedRealtime()
            // The ad type comes from a view-model field set by doDisplayInterstitialAds, not from
            // the emitted value.
            when (mMainViewModel.mTypeInterstitialAd) {
                InterstitialAds.CLICK_REFERENCE_CHART -> {
                    // Every chart click that reaches here increments the shared counter, even when
                    // no ad is shown.
                    countClickToShowInterstitialAds += 1
                    if (countClickToShowInterstitialAds >= LIMIT_CLICK_SHOW_INTERSTITIAL
                        && curTimeShowInterstitial - lastTimeShowInterstitial >= INTERSTITIAL_INTERVAL
                        && mInterstitialAd != null
                    ) {
                        if (mInterstitialAd?.isLoaded!!) {
                            mInterstitialAd?.show()
                        }
                    }
                }
                // When leaving a quiz or flashcards, a shown ad returns early and skips the
                // navigateUp call below.
                InterstitialAds.AFTER_EXIT_QUIZ, InterstitialAds.AFTER_EXIT_FLASHCARD -> {
                    if (curTimeShowInterstitial - lastTimeShowInterstitial >= INTERSTITIAL_INTERVAL
                        && mInterstitialAd != null
                    ) {
                        if (mInterstitialAd?.isLoaded!!) {
                            mInterstitialAd?.show()
                            return@Observer
                        }
                    }
                    // Reached when the interval has not passed, no ad exists, or the ad is not
                    // loaded yet, so the user leaves the screen without an ad.
                    mNavControllerParent.navigateUp()
                }
            }
        })

        mMainViewModel.mShowUpgradeAppBottomSheetFragment.observe(this, Observer {
            // Any emission opens the upgrade destination, whatever its value.
            mNavControllerParent.navigate(R.id.nav_upgrade_app)
        })

        mNavControllerParent.addOnDestinationChangedListener { _, destination, _ ->
            destination.id
        }
    }

    // SoundPool.OnLoadCompleteListener's callback
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // A status of 0 means the load succeeded, so the sample that was just loaded plays once.
        // This is how a first request becomes audible.
        if (status == 0) {
            mSoundPool.play(sampleId, volumeSystem, volumeSystem, 1, 0, 1f)
        }
    }
}
