package tfe.mobilesoft.alphabet.arabic.viewmodels

import androidx.lifecycle.ViewModel
import tfe.mobilesoft.alphabet.arabic.ui.SingleLiveEvent

/**
 * The state of a game round: the current question and the events between the game screen, its
 * question screen and its dialogs.
 */
class FreakingGameViewModel : ViewModel() {

    var mCount = 0

    val mGotoNextFreakingLiveData = SingleLiveEvent<Unit>()
    val mShowResultDialogFragment = SingleLiveEvent<Int>()
    val mShowConfirmReviewDialogFragment = SingleLiveEvent<Unit>()
    val mShowConfirmExitQuizDialogFragment = SingleLiveEvent<Unit>()
    val mRemoveListenerViewChildLiveData = SingleLiveEvent<Unit>()
}
