package tfe.mobilesoft.alphabet.arabic.activities

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

/**
 * Adds the SoundPool that plays letter sounds.
 */
open class BaseHasSoundActivity : BaseAdsActivity() {

    lateinit var mSoundPool: SoundPool

    /**
     * Maps a raw resource id to its loaded SoundPool sample id.
     */
    val mSoundPoolMap = HashMap<Int, Int>()
    var mLastClickTime = 0L

    /**
     * The music stream's volume as a fraction of its maximum, read at each play.
     */
    val volumeSystem: Float
        get() {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        }

    fun createSoundPoolWithBuilder() {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        mSoundPool = SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(6).build()
    }

    @Suppress("DEPRECATION")
    fun createSoundPoolWithConstructor() {
        mSoundPool = SoundPool(6, AudioManager.STREAM_MUSIC, 0)
    }

    override fun onDestroy() {
        if (::mSoundPool.isInitialized) mSoundPool.release()
        super.onDestroy()
    }
}
