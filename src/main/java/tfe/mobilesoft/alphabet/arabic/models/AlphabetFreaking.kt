/*
 * Builds a true-or-false item for a letter. On construction a coin flip sets answer either to the
 * letter itself or to a different letter, taken at random from its level set or from all letters.
 * When the item is restored from a Parcel, the random init still runs first, and then the
 * constructor body overwrites the flags and answer with the saved values. That way a restored item
 * keeps the question it was saved with.
 */
package tfe.mobilesoft.alphabet.arabic.models

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedList
import java.util.Random

import tfe.mobilesoft.alphabet.arabic.utils.LetterLevel
import tfe.mobilesoft.alphabet.arabic.utils.arrayLetterAll
import tfe.mobilesoft.alphabet.arabic.utils.arrayLetterLevel1
import tfe.mobilesoft.alphabet.arabic.utils.arrayLetterLevel2
import tfe.mobilesoft.alphabet.arabic.utils.arrayLetterLevel3
import tfe.mobilesoft.alphabet.arabic.utils.arrayLetterLevel4

data class AlphabetFreaking(
    private val letter: Int, val sound: Int, val levelLetter: Int) : Parcelable {
    /**
     * init never sets this; only the Parcel constructor and outside callers change it.
     */
    var isAnswerIsTrueOrFalse = false
    /**
     * True exactly when answer equals letter.
     */
    var freakingIsTrueOrFalse = false
    var answer = 0

    /**
     * Runs for every constructor, including the Parcel one, before that constructor's body.
     */
    init {
        if (randomTrueOrFalse()) {
            this.freakingIsTrueOrFalse = true
            this.answer = letter
        } else {
            this.freakingIsTrueOrFalse = false
            // Example: letter 5 at level 2 with a false flip draws from the level-2 letters or
            // from all letters, with 5 removed first.
            this.answer = random3ButtonRemain(letter, levelLetter)
        }

    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(), parcel.readInt()
    ) {
        isAnswerIsTrueOrFalse = parcel.readByte() != 0.toByte()
        freakingIsTrueOrFalse = parcel.readByte() != 0.toByte()
        answer = parcel.readInt()
    }

    // Picks a random letter other than rowWasRemoved, from the level's letters or from all letters.
    private fun random3ButtonRemain(rowWasRemoved: Int, levelLetter: Int): Int {
        val index: Int
        val listTemp = LinkedList<Int?>()
        if (levelLetter == LetterLevel.LETTER_LEVEL_1.value) {
            if (randomTrueOrFalse()) {
                listTemp.addAll(arrayLetterLevel1)
            } else {
                listTemp.addAll(arrayLetterAll)
            }

        } else if (levelLetter == LetterLevel.LETTER_LEVEL_2.value) {
            if (randomTrueOrFalse()) {
                listTemp.addAll(arrayLetterLevel2)
            } else {
                listTemp.addAll(arrayLetterAll)
            }

        } else if (levelLetter == LetterLevel.LETTER_LEVEL_3.value) {
            if (randomTrueOrFalse()) {
                listTemp.addAll(arrayLetterLevel3)
            } else {
                listTemp.addAll(arrayLetterAll)
            }

        } else if (levelLetter == LetterLevel.LETTER_LEVEL_4.value) {
            if (randomTrueOrFalse()) {
                listTemp.addAll(arrayLetterLevel4)
            } else {
                listTemp.addAll(arrayLetterAll)
            }
        } else {
            if (randomTrueOrFalse()) {
                listTemp.addAll(arrayLetterLevel1)
            } else {
                listTemp.addAll(arrayLetterAll)
            }
        }

        // Removes by value, because the Int is boxed and is not used as an index, so the correct
        // letter cannot be picked; only its first occurrence is removed.
        listTemp.remove(rowWasRemoved)
        listTemp.shuffle()
        // Shuffling and then taking the head gives a random pick. The chosen set must keep at
        // least one letter after the removal, or get(0) throws.
        index = listTemp[0]!!

        return index
    }

    /**
     * Makes a new Random on each call, giving an even chance either way.
     */
    private fun randomTrueOrFalse(): Boolean {
        return Random().nextBoolean()
    }

    /**
     * The order must match the Parcel constructor: three ints, the two flag bytes, then answer.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(letter)
        parcel.writeInt(sound)
        parcel.writeInt(levelLetter)
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
        parcel.writeByte(if (freakingIsTrueOrFalse) 1 else 0)
        parcel.writeInt(answer)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<AlphabetFreaking> {
        override fun createFromParcel(parcel: Parcel): AlphabetFreaking {
            return AlphabetFreaking(parcel)
        }

        override fun newArray(size: Int): Array<AlphabetFreaking?> {
            return arrayOfNulls(size)
        }
    }
}
