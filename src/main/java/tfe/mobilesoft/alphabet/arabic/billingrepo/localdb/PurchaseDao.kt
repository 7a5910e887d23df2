/*
 * Room access to cached purchases in purchase_table, covering batch insert, listing, deletion of
 * single rows or matching data, and clearing the whole table.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import com.android.billingclient.api.Purchase

@Dao
interface PurchaseDao {
    @Insert
    fun insert(purchase: CachedPurchase)

    /**
     * Wraps the separate insert of each purchase in a single transaction.
     */
    @Transaction
    fun insert(vararg purchases: Purchase) {
        purchases.forEach { insert(CachedPurchase(it)) }
    }

    @Delete
    fun delete(vararg purchases: CachedPurchase)

    /**
     * Removes every row whose data column equals the given purchase.
     */
    @Query("DELETE FROM purchase_table WHERE data = :purchase")
    fun delete(purchase: Purchase)

    @Query("SELECT * FROM purchase_table")
    fun getPurchases(): List<CachedPurchase>

    @Query("DELETE FROM purchase_table")
    fun deleteAll()
}
