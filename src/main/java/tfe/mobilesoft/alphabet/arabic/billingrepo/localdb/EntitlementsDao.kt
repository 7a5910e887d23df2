/*
 * Room access to the single-row premium_car and pro_car tables: each insert replaces the row, and
 * each getter returns LiveData that Room refreshes after writes.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EntitlementsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(premiumCar: PremiumCar)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(proCar: ProCar)

    @Query("SELECT * FROM premium_car LIMIT 1")
    fun getPremiumCar(): LiveData<PremiumCar?>

    @Query("SELECT * FROM pro_car LIMIT 1")
    fun getProCar(): LiveData<ProCar?>
}
