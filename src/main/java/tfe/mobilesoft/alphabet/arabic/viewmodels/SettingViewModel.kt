package tfe.mobilesoft.alphabet.arabic.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import tfe.mobilesoft.alphabet.arabic.utils.SessionManager

/**
 * The main screen's stored choices: learning mode, difficulties and shuffle, each starting from
 * the stored value.
 */
class SettingViewModel(application: Application) : AndroidViewModel(application) {

    val mSessionManager = SessionManager(application)

    val mLearningTypeLiveData = MutableLiveData(mSessionManager.isLearningType)
    val mDifficultyQuizLiveData = MutableLiveData(mSessionManager.isQuizDifficulty)
    val mDifficultyFreakingLiveData = MutableLiveData(mSessionManager.isFreakingDifficulty())
    val mShuffleFlashcardLiveData = MutableLiveData(mSessionManager.isShuffleFlashcard())
}
