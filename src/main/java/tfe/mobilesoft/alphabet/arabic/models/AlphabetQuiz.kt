/*
 * Models one quiz question: a correct letter, its sound, a level, and four shuffled answer choices
 * built at creation. The init block takes three wrong answers from random3ButtonRemain, adds the
 * correct letter and shuffles, so its position varies. Parceling carries only the three
 * constructor values and the answer flag, so init draws a fresh set of choices when the object is
 * read back.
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

data class AlphabetQuiz(
    val letter: Int,
    val sound: Int,
    val levelLetter: Int
) : Parcelable {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it, as they ignore
     * isAnswerIsTrueOrFalse.
     */
    var allAnswers: MutableList<Int> = ArrayList()
    var isAnswerIsTrueOrFalse: Boolean = false

    init {
        allAnswers = random3ButtonRemain(letter, levelLetter)
        // The correct letter was removed from the distractor pool, so after this add it appears
        // exactly once among four choices.
        allAnswers.add(letter)
        allAnswers.shuffle()
    }

    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
    ) {
        // Runs after the primary constructor and init, reading the fourth value in the order
        // writeToParcel wrote it.
        isAnswerIsTrueOrFalse = source.readByte() != 0.toByte()
    }

    // Picks three wrong answers, either from the level's letters or from all letters
    private fun random3ButtonRemain(rowWasRemoved: Int, levelLetter: Int): MutableList<Int> {
        val input = LinkedList<Int>()
        when (levelLetter) {
            LetterLevel.LETTER_LEVEL_1.value -> {
                if (randomTrueOrFalse()) input.addAll(arrayLetterLevel1)
                else input.addAll(arrayLetterAll)
            }
            LetterLevel.LETTER_LEVEL_2.value -> {
                if (randomTrueOrFalse()) input.addAll(arrayLetterLevel2)
                else input.addAll(arrayLetterAll)
            }
            LetterLevel.LETTER_LEVEL_3.value -> {
                if (randomTrueOrFalse()) input.addAll(arrayLetterLevel3)
                else input.addAll(arrayLetterAll)
            }
            LetterLevel.LETTER_LEVEL_4.value -> {
                if (randomTrueOrFalse()) input.addAll(arrayLetterLevel4)
                else input.addAll(arrayLetterAll)
            }
            else -> {
                if (randomTrueOrFalse()) input.addAll(arrayLetterLevel1)
                else input.addAll(arrayLetterAll)
            }
        }

        // Removes by value, only the first match, so the correct letter cannot also show up as a
        // wrong answer.
        input.remove(rowWasRemoved)
        input.shuffle()
        // Returns a view of the first three shuffled letters; init's add writes through it into
        // the backing list.
        return input.subList(0, 3)
    }

    private fun randomTrueOrFalse(): Boolean {
        return Random().nextBoolean()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(letter)
        parcel.writeInt(sound)
        parcel.writeInt(levelLetter)
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AlphabetQuiz> {
        override fun createFromParcel(parcel: Parcel): AlphabetQuiz {
            return AlphabetQuiz(parcel)
        }

        override fun newArray(size: Int): Array<AlphabetQuiz?> {
            return arrayOfNulls(size)
        }
    }

}
