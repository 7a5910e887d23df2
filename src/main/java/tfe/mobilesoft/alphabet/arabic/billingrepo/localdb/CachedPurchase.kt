/*
 * Room row that stores one billing Purchase, converted by PurchaseTypeConverter, under a key Room
 * generates on insert.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.android.billingclient.api.Purchase

@Entity(tableName = "purchase_table")
@TypeConverters(PurchaseTypeConverter::class)
data class CachedPurchase(val data: Purchase) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
