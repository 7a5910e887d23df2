package tfe.mobilesoft.alphabet.arabic.viewmodels

import androidx.lifecycle.ViewModel
import tfe.mobilesoft.alphabet.arabic.ui.SingleLiveEvent

/**
 * Tells the flashcard pages to drop their listeners when the session ends.
 */
class FlashcardViewModel : ViewModel() {

    val mRemoveListenerViewChildLiveData = SingleLiveEvent<Unit>()
}
