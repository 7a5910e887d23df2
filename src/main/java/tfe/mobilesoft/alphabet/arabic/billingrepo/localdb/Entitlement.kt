package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.room.PrimaryKey

/**
 * Base of the entitlement tables. Each table holds one row, so the key is always 1 and an insert
 * with REPLACE overwrites it.
 */
abstract class Entitlement {
    @PrimaryKey
    var id: Int = 1

    /**
     * Whether the user may start a purchase of this entitlement.
     */
    abstract fun mayPurchase(): Boolean
}
