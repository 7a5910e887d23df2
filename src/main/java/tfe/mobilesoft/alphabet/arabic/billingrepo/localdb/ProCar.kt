/*
 * Room entity for the pro car entitlement; purchasable only while not entitled.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.room.Entity

@Entity(tableName = "pro_car")
data class ProCar(val entitled: Boolean) : Entitlement() {
    override fun mayPurchase(): Boolean {
        return !entitled
    }
}
