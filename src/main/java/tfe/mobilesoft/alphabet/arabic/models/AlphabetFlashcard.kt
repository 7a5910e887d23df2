/*
 * Holds three Int values (letter, romanized, sound) and can be sent through an Android Parcel. The
 * write and read order (letter, romanized, sound) must stay identical, or restored cards would get
 * their fields swapped.
 */
package tfe.mobilesoft.alphabet.arabic.models

import android.os.Parcel
import android.os.Parcelable

data class AlphabetFlashcard(
    val letter: Int, val romanized: Int,
    val sound: Int
) :
    Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(letter)
        parcel.writeInt(romanized)
        parcel.writeInt(sound)
    }

    /**
     * Returns 0 because the parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlphabetFlashcard> {
        override fun createFromParcel(parcel: Parcel): AlphabetFlashcard {
            return AlphabetFlashcard(parcel)
        }

        override fun newArray(size: Int): Array<AlphabetFlashcard?> {
            return arrayOfNulls(size)
        }
    }
}
