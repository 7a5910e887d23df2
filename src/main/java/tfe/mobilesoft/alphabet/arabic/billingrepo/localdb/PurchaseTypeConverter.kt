/*
 * Lets Room keep a billing Purchase in one string column and rebuild it when the row is read.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.room.TypeConverter

import com.android.billingclient.api.Purchase

// Stores a purchase as "originalJson|signature".
class PurchaseTypeConverter {
    @TypeConverter
    fun toPurchase(data: String):Purchase{
        val list = data.split('|')
        // Element 0 goes in as the JSON and element 1 as the signature, the order toString writes.
        return Purchase(list.get(0), list.get(1))
    }

    @TypeConverter
    fun toString(purchase: Purchase):String{
        return purchase.originalJson+"|"+purchase.signature
    }
}
