/*
 * Holds seven integer fields describing one number and makes them Parcelable. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor reads them back in that same order,
 * which is the only link between each value and its field.
 */
package tfe.mobilesoft.alphabet.arabic.models

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class NumberChart(
    val numeralEn: Int,
    val numeralAr: Int,
    val writtenAr: Int,
    val writtenEn: Int,
    val numberArIPA: Int,
    val soundMale: Int,
    val soundFemale: Int
) : Parcelable {

    /**
     * Reads must follow the write order exactly; swapping two lines would silently swap those
     * fields' values.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(numeralEn)
        writeInt(numeralAr)
        writeInt(writtenAr)
        writeInt(writtenEn)
        writeInt(numberArIPA)
        writeInt(soundMale)
        writeInt(soundFemale)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumberChart> = object : Parcelable.Creator<NumberChart> {
            override fun createFromParcel(source: Parcel): NumberChart = NumberChart(source)
            override fun newArray(size: Int): Array<NumberChart?> = arrayOfNulls(size)
        }
    }
}
