/*
 * Holds three in-memory chart tables: a letter table, a letter-forms table and a number table,
 * each built from Android string and raw resource ids. Creating the ViewModel starts a coroutine
 * in viewModelScope. That coroutine fills all three lists on the IO dispatcher and, once that
 * block returns, sets mInitDataDone to true. Callers should wait for that signal before reading
 * the lists. The lists are public mutable fields filled from another thread, so before the signal
 * they may be empty or only partly filled. The load also logs how long building the lists took.
 */
package tfe.mobilesoft.alphabet.arabic.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.models.AlphabetChart
import tfe.mobilesoft.alphabet.arabic.models.NumberChart
import tfe.mobilesoft.alphabet.arabic.models.TypesLettersChart
import tfe.mobilesoft.alphabet.arabic.ui.SingleLiveEvent
import tfe.mobilesoft.alphabet.arabic.utils.Logger

/**
 * Extends AndroidViewModel, so it is created with the Application and lives as long as its
 * ViewModelStore owner. The lists therefore survive configuration changes, and the load in init
 * runs once per instance rather than once per screen rotation.
 */
class ReferenceViewModel(application: Application) : AndroidViewModel(application) {

    //store the data for the charts
    var mListsNumber = ArrayList<NumberChart>()
    /**
     * Letter table: after loading it holds exactly 28 entries, and index k is built from letter_k,
     * letter_IPA_k and raw letter_k, so list position equals the number used in the resource
     * names.
     */
    var mListsAlphabet = ArrayList<AlphabetChart>()
    /**
     * Letter-forms table: a flat list of 140 entries, five per letter, in the order IPA, letter,
     * final, medial, initial. Position p belongs to letter p / 5 and slot p % 5, so p = 17 gives
     * letter 3, slot 2, which is letter_final_3.
     */
    var mListsTypeLetter = ArrayList<TypesLettersChart>()

    /**
     * Completion signal for the load. The code here sets it to true only after all three lists are
     * filled and never sets it to false, so an observer that receives true can read
     * mListsAlphabet, mListsTypeLetter and mListsNumber at their full sizes of 28, 140 and 42.
     */
    var mInitDataDone = SingleLiveEvent<Boolean>()


    /**
     * Runs during construction, so loading starts as soon as the ViewModel is first obtained.
     * viewModelScope is cancelled when the ViewModel is cleared, so a load still running at that
     * point is abandoned and the completion signal is not sent.
     */
    init {
        //create all data for the charts
        viewModelScope.launch {
            // Suspends until the IO block returns; because withContext checks for cancellation
            // when it resumes, the next line runs only if the ViewModel was not cleared meanwhile.
            loadDataReferenceChart()
            // Runs back on viewModelScope's main-thread dispatcher after withContext has returned,
            // so the value is set from the main thread and strictly after every add in the loader
            // has completed.
            mInitDataDone.value = true
        }
    }
    /**
     * load data for the reference chart on the IO dispatcher
     */
    private suspend fun loadDataReferenceChart() : Unit = withContext(Dispatchers.IO){
        // Wall-clock start of the measurement; the difference with timeAfter covers the clear
        // calls and the building of all three lists, but not the switch into and out of the IO
        // dispatcher, which happens outside this block.
        val timeBefore: Long = System.currentTimeMillis()

        //list alphabet
        mListsAlphabet.clear()
        // The clear just above makes the block repeatable: without it a second call on the same
        // instance would append another 28 entries, leaving 56 and breaking the rule that list
        // position equals the letter number. Each entry pairs the letter string, its IPA string
        // and the raw resource of the same index.
        mListsAlphabet.add(AlphabetChart(R.string.letter_0, R.string.letter_IPA_0, R.raw.letter_0))
        mListsAlphabet.add(AlphabetChart(R.string.letter_1, R.string.letter_IPA_1, R.raw.letter_1))
        mListsAlphabet.add(AlphabetChart(R.string.letter_2, R.string.letter_IPA_2, R.raw.letter_2))
        mListsAlphabet.add(AlphabetChart(R.string.letter_3, R.string.letter_IPA_3, R.raw.letter_3))
        mListsAlphabet.add(AlphabetChart(R.string.letter_4, R.string.letter_IPA_4, R.raw.letter_4))
        mListsAlphabet.add(AlphabetChart(R.string.letter_5, R.string.letter_IPA_5, R.raw.letter_5))
        mListsAlphabet.add(AlphabetChart(R.string.letter_6, R.string.letter_IPA_6, R.raw.letter_6))
        mListsAlphabet.add(AlphabetChart(R.string.letter_7, R.string.letter_IPA_7, R.raw.letter_7))
        mListsAlphabet.add(AlphabetChart(R.string.letter_8, R.string.letter_IPA_8, R.raw.letter_8))
        mListsAlphabet.add(AlphabetChart(R.string.letter_9, R.string.letter_IPA_9, R.raw.letter_9))
        // Index 10 here; only the add order fixes each entry's position, so inserting or
        // reordering a line shifts every later letter and any code that indexes this list by
        // number.
        mListsAlphabet.add(AlphabetChart(R.string.letter_10, R.string.letter_IPA_10, R.raw.letter_10))
        mListsAlphabet.add(AlphabetChart(R.string.letter_11, R.string.letter_IPA_11, R.raw.letter_11))
        mListsAlphabet.add(AlphabetChart(R.string.letter_12, R.string.letter_IPA_12, R.raw.letter_12))
        mListsAlphabet.add(AlphabetChart(R.string.letter_13, R.string.letter_IPA_13, R.raw.letter_13))
        mListsAlphabet.add(AlphabetChart(R.string.letter_14, R.string.letter_IPA_14, R.raw.letter_14))
        mListsAlphabet.add(AlphabetChart(R.string.letter_15, R.string.letter_IPA_15, R.raw.letter_15))
        mListsAlphabet.add(AlphabetChart(R.string.letter_16, R.string.letter_IPA_16, R.raw.letter_16))
        mListsAlphabet.add(AlphabetChart(R.string.letter_17, R.string.letter_IPA_17, R.raw.letter_17))
        mListsAlphabet.add(AlphabetChart(R.string.letter_18, R.string.letter_IPA_18, R.raw.letter_18))
        mListsAlphabet.add(AlphabetChart(R.string.letter_19, R.string.letter_IPA_19, R.raw.letter_19))
        mListsAlphabet.add(AlphabetChart(R.string.letter_20, R.string.letter_IPA_20, R.raw.letter_20))
        mListsAlphabet.add(AlphabetChart(R.string.letter_21, R.string.letter_IPA_21, R.raw.letter_21))
        mListsAlphabet.add(AlphabetChart(R.string.letter_22, R.string.letter_IPA_22, R.raw.letter_22))
        mListsAlphabet.add(AlphabetChart(R.string.letter_23, R.string.letter_IPA_23, R.raw.letter_23))
        mListsAlphabet.add(AlphabetChart(R.string.letter_24, R.string.letter_IPA_24, R.raw.letter_24))
        mListsAlphabet.add(AlphabetChart(R.string.letter_25, R.string.letter_IPA_25, R.raw.letter_25))
        mListsAlphabet.add(AlphabetChart(R.string.letter_26, R.string.letter_IPA_26, R.raw.letter_26))
        // Last letter entry, index 27, which makes the list size 28; a letter appended after this
        // line would take index 28 without disturbing earlier positions.
        mListsAlphabet.add(AlphabetChart(R.string.letter_27, R.string.letter_IPA_27, R.raw.letter_27))

        //list types letter
        mListsTypeLetter.clear()
        // As with the letter table, the clear just above keeps repeated loads from doubling the
        // 140 entries. Each letter contributes a group of five ids in a fixed slot order: IPA,
        // letter, final, medial, initial. This line opens the group for letter 0 at position 0.
        // Each entry stores only a string id, so the slot order is the only thing that tells
        // consumers which form an entry is.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_0))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_0))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_0))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_0))
        // Slot 4 closes the group for letter 0 at position 4; the initial form is the fifth entry
        // of its group, not the second.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_0))
        // Group for letter 1 begins at position 5, which is 5 * 1; each later group starts at 5 *
        // k, so letter 14 starts at 70.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_1))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_1))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_1))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_1))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_1))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_2))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_2))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_2))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_2))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_2))
        // Group for letter 3 begins at position 15 (5 * 3), so its final form two lines below sits
        // at 17 and its initial form at 19.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_3))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_3))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_3))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_3))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_3))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_4))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_4))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_4))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_4))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_4))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_5))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_5))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_5))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_5))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_5))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_6))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_6))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_6))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_6))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_6))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_7))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_7))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_7))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_7))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_7))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_8))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_8))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_8))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_8))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_8))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_9))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_9))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_9))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_9))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_9))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_10))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_10))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_10))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_10))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_10))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_11))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_11))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_11))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_11))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_11))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_12))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_12))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_12))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_12))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_12))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_13))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_13))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_13))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_13))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_13))
        // Start of the group for letter 14, position 70, matching the 5 * k rule. The groups run
        // in the same letter order as mListsAlphabet, so letter k here and index k there share the
        // same letter_k string.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_14))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_14))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_14))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_14))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_14))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_15))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_15))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_15))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_15))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_15))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_16))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_16))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_16))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_16))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_16))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_17))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_17))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_17))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_17))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_17))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_18))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_18))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_18))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_18))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_18))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_19))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_19))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_19))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_19))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_19))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_20))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_20))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_20))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_20))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_20))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_21))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_21))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_21))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_21))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_21))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_22))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_22))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_22))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_22))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_22))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_23))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_23))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_23))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_23))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_23))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_24))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_24))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_24))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_24))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_24))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_25))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_25))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_25))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_25))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_25))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_26))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_26))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_26))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_26))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_26))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_IPA_27))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_27))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_final_27))
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_medial_27))
        // Last entry, position 139: letter 27, slot 4. A missing or extra line in any group would
        // shift every later position and break the p / 5, p % 5 mapping.
        mListsTypeLetter.add(TypesLettersChart(R.string.letter_initial_27))

        //list numbers
        mListsNumber.clear()
        // Cleared first like the other lists. Each number entry takes seven arguments:
        // numeral_en_n, numeral_ar_n, number_written_ar_n, number_written_en_n, number_IPA_ar_n,
        // the constant -1, and raw number_n. The written forms put _ar before _en while the
        // numerals put _en first, so keep that order when adding rows.
        mListsNumber.add(NumberChart(R.string.numeral_en_0, R.string.numeral_ar_0, R.string.number_written_ar_0, R.string.number_written_en_0, R.string.number_IPA_ar_0, -1, R.raw.number_0))
        mListsNumber.add(NumberChart(R.string.numeral_en_1, R.string.numeral_ar_1, R.string.number_written_ar_1, R.string.number_written_en_1, R.string.number_IPA_ar_1, -1, R.raw.number_1))
        mListsNumber.add(NumberChart(R.string.numeral_en_2, R.string.numeral_ar_2, R.string.number_written_ar_2, R.string.number_written_en_2, R.string.number_IPA_ar_2, -1, R.raw.number_2))
        mListsNumber.add(NumberChart(R.string.numeral_en_3, R.string.numeral_ar_3, R.string.number_written_ar_3, R.string.number_written_en_3, R.string.number_IPA_ar_3, -1, R.raw.number_3))
        mListsNumber.add(NumberChart(R.string.numeral_en_4, R.string.numeral_ar_4, R.string.number_written_ar_4, R.string.number_written_en_4, R.string.number_IPA_ar_4, -1, R.raw.number_4))
        mListsNumber.add(NumberChart(R.string.numeral_en_5, R.string.numeral_ar_5, R.string.number_written_ar_5, R.string.number_written_en_5, R.string.number_IPA_ar_5, -1, R.raw.number_5))
        mListsNumber.add(NumberChart(R.string.numeral_en_6, R.string.numeral_ar_6, R.string.number_written_ar_6, R.string.number_written_en_6, R.string.number_IPA_ar_6, -1, R.raw.number_6))
        mListsNumber.add(NumberChart(R.string.numeral_en_7, R.string.numeral_ar_7, R.string.number_written_ar_7, R.string.number_written_en_7, R.string.number_IPA_ar_7, -1, R.raw.number_7))
        mListsNumber.add(NumberChart(R.string.numeral_en_8, R.string.numeral_ar_8, R.string.number_written_ar_8, R.string.number_written_en_8, R.string.number_IPA_ar_8, -1, R.raw.number_8))
        mListsNumber.add(NumberChart(R.string.numeral_en_9, R.string.numeral_ar_9, R.string.number_written_ar_9, R.string.number_written_en_9, R.string.number_IPA_ar_9, -1, R.raw.number_9))
        // Index 10; as with the letters, list position equals the number n in every resource name
        // of the entry, running from 0 up to 41.
        mListsNumber.add(NumberChart(R.string.numeral_en_10, R.string.numeral_ar_10, R.string.number_written_ar_10, R.string.number_written_en_10, R.string.number_IPA_ar_10, -1, R.raw.number_10))
        mListsNumber.add(NumberChart(R.string.numeral_en_11, R.string.numeral_ar_11, R.string.number_written_ar_11, R.string.number_written_en_11, R.string.number_IPA_ar_11, -1, R.raw.number_11))
        mListsNumber.add(NumberChart(R.string.numeral_en_12, R.string.numeral_ar_12, R.string.number_written_ar_12, R.string.number_written_en_12, R.string.number_IPA_ar_12, -1, R.raw.number_12))
        mListsNumber.add(NumberChart(R.string.numeral_en_13, R.string.numeral_ar_13, R.string.number_written_ar_13, R.string.number_written_en_13, R.string.number_IPA_ar_13, -1, R.raw.number_13))
        mListsNumber.add(NumberChart(R.string.numeral_en_14, R.string.numeral_ar_14, R.string.number_written_ar_14, R.string.number_written_en_14, R.string.number_IPA_ar_14, -1, R.raw.number_14))
        mListsNumber.add(NumberChart(R.string.numeral_en_15, R.string.numeral_ar_15, R.string.number_written_ar_15, R.string.number_written_en_15, R.string.number_IPA_ar_15, -1, R.raw.number_15))
        mListsNumber.add(NumberChart(R.string.numeral_en_16, R.string.numeral_ar_16, R.string.number_written_ar_16, R.string.number_written_en_16, R.string.number_IPA_ar_16, -1, R.raw.number_16))
        mListsNumber.add(NumberChart(R.string.numeral_en_17, R.string.numeral_ar_17, R.string.number_written_ar_17, R.string.number_written_en_17, R.string.number_IPA_ar_17, -1, R.raw.number_17))
        mListsNumber.add(NumberChart(R.string.numeral_en_18, R.string.numeral_ar_18, R.string.number_written_ar_18, R.string.number_written_en_18, R.string.number_IPA_ar_18, -1, R.raw.number_18))
        mListsNumber.add(NumberChart(R.string.numeral_en_19, R.string.numeral_ar_19, R.string.number_written_ar_19, R.string.number_written_en_19, R.string.number_IPA_ar_19, -1, R.raw.number_19))
        mListsNumber.add(NumberChart(R.string.numeral_en_20, R.string.numeral_ar_20, R.string.number_written_ar_20, R.string.number_written_en_20, R.string.number_IPA_ar_20, -1, R.raw.number_20))
        mListsNumber.add(NumberChart(R.string.numeral_en_21, R.string.numeral_ar_21, R.string.number_written_ar_21, R.string.number_written_en_21, R.string.number_IPA_ar_21, -1, R.raw.number_21))
        mListsNumber.add(NumberChart(R.string.numeral_en_22, R.string.numeral_ar_22, R.string.number_written_ar_22, R.string.number_written_en_22, R.string.number_IPA_ar_22, -1, R.raw.number_22))
        mListsNumber.add(NumberChart(R.string.numeral_en_23, R.string.numeral_ar_23, R.string.number_written_ar_23, R.string.number_written_en_23, R.string.number_IPA_ar_23, -1, R.raw.number_23))
        mListsNumber.add(NumberChart(R.string.numeral_en_24, R.string.numeral_ar_24, R.string.number_written_ar_24, R.string.number_written_en_24, R.string.number_IPA_ar_24, -1, R.raw.number_24))
        mListsNumber.add(NumberChart(R.string.numeral_en_25, R.string.numeral_ar_25, R.string.number_written_ar_25, R.string.number_written_en_25, R.string.number_IPA_ar_25, -1, R.raw.number_25))
        mListsNumber.add(NumberChart(R.string.numeral_en_26, R.string.numeral_ar_26, R.string.number_written_ar_26, R.string.number_written_en_26, R.string.number_IPA_ar_26, -1, R.raw.number_26))
        mListsNumber.add(NumberChart(R.string.numeral_en_27, R.string.numeral_ar_27, R.string.number_written_ar_27, R.string.number_written_en_27, R.string.number_IPA_ar_27, -1, R.raw.number_27))
        mListsNumber.add(NumberChart(R.string.numeral_en_28, R.string.numeral_ar_28, R.string.number_written_ar_28, R.string.number_written_en_28, R.string.number_IPA_ar_28, -1, R.raw.number_28))
        mListsNumber.add(NumberChart(R.string.numeral_en_29, R.string.numeral_ar_29, R.string.number_written_ar_29, R.string.number_written_en_29, R.string.number_IPA_ar_29, -1, R.raw.number_29))
        mListsNumber.add(NumberChart(R.string.numeral_en_30, R.string.numeral_ar_30, R.string.number_written_ar_30, R.string.number_written_en_30, R.string.number_IPA_ar_30, -1, R.raw.number_30))
        mListsNumber.add(NumberChart(R.string.numeral_en_31, R.string.numeral_ar_31, R.string.number_written_ar_31, R.string.number_written_en_31, R.string.number_IPA_ar_31, -1, R.raw.number_31))
        mListsNumber.add(NumberChart(R.string.numeral_en_32, R.string.numeral_ar_32, R.string.number_written_ar_32, R.string.number_written_en_32, R.string.number_IPA_ar_32, -1, R.raw.number_32))
        mListsNumber.add(NumberChart(R.string.numeral_en_33, R.string.numeral_ar_33, R.string.number_written_ar_33, R.string.number_written_en_33, R.string.number_IPA_ar_33, -1, R.raw.number_33))
        mListsNumber.add(NumberChart(R.string.numeral_en_34, R.string.numeral_ar_34, R.string.number_written_ar_34, R.string.number_written_en_34, R.string.number_IPA_ar_34, -1, R.raw.number_34))
        mListsNumber.add(NumberChart(R.string.numeral_en_35, R.string.numeral_ar_35, R.string.number_written_ar_35, R.string.number_written_en_35, R.string.number_IPA_ar_35, -1, R.raw.number_35))
        mListsNumber.add(NumberChart(R.string.numeral_en_36, R.string.numeral_ar_36, R.string.number_written_ar_36, R.string.number_written_en_36, R.string.number_IPA_ar_36, -1, R.raw.number_36))
        mListsNumber.add(NumberChart(R.string.numeral_en_37, R.string.numeral_ar_37, R.string.number_written_ar_37, R.string.number_written_en_37, R.string.number_IPA_ar_37, -1, R.raw.number_37))
        mListsNumber.add(NumberChart(R.string.numeral_en_38, R.string.numeral_ar_38, R.string.number_written_ar_38, R.string.number_written_en_38, R.string.number_IPA_ar_38, -1, R.raw.number_38))
        mListsNumber.add(NumberChart(R.string.numeral_en_39, R.string.numeral_ar_39, R.string.number_written_ar_39, R.string.number_written_en_39, R.string.number_IPA_ar_39, -1, R.raw.number_39))
        mListsNumber.add(NumberChart(R.string.numeral_en_40, R.string.numeral_ar_40, R.string.number_written_ar_40, R.string.number_written_en_40, R.string.number_IPA_ar_40, -1, R.raw.number_40))
        // Last entry, index 41, giving 42 numbers. Every row passes the same -1 as its sixth
        // argument, so a new row should copy that value unless its meaning in NumberChart has been
        // checked.
        mListsNumber.add(NumberChart(R.string.numeral_en_41, R.string.numeral_ar_41, R.string.number_written_ar_41, R.string.number_written_en_41, R.string.number_IPA_ar_41, -1, R.raw.number_41))

        // Taken after the last add, so the measured span ends only once all three lists are
        // complete.
        val timeAfter: Long = System.currentTimeMillis()
        // Elapsed time as a difference of two wall-clock readings: 1000 before and 1004 after
        // gives 4. It is a rough figure because currentTimeMillis follows the system clock, which
        // can be adjusted between the two reads.
        val timeMs: Long = timeAfter - timeBefore
        // Reports the duration under a fixed tag; neither the lists nor mInitDataDone depend on
        // this call.
        Logger.d("TAG:ReferenceVM", "loadDataReferenceChart -> Measurement : $timeMs miliseconds")
    }

}
