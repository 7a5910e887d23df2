/*
 * Wraps one integer letter value as a Parcelable, written to and read back from the parcel as a
 * single int.
 */
package tfe.mobilesoft.alphabet.arabic.models

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class TypesLettersChart(
    val letter: Int
) : Parcelable {

    constructor(source: Parcel) : this(source.readInt())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(letter)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypesLettersChart> = object : Parcelable.Creator<TypesLettersChart> {
            override fun createFromParcel(source: Parcel): TypesLettersChart = TypesLettersChart(source)
            override fun newArray(size: Int): Array<TypesLettersChart?> = arrayOfNulls(size)
        }
    }
}
