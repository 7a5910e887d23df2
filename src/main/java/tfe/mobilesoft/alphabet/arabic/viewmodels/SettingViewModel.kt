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

    val mLearningTypeLiveData = MutableLiveData(mSessionManager.learningType)
    val mDifficultyQuizLiveData = MutableLiveData(mSessionManager.difficultyQuiz)
    val mDifficultyFreakingLiveData = MutableLiveData(mSessionManager.getDifficultyFreaking())
    val mShuffleFlashcardLiveData = MutableLiveData(mSessionManager.isShuffleFlashcard())
}
