/*
 * Room database for the cached purchases and the two entitlement tables, with Purchase columns
 * converted by PurchaseTypeConverter. getInstance keeps the built database together with the
 * context it was built for.
 */
package tfe.mobilesoft.alphabet.arabic.billingrepo.localdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [CachedPurchase::class, PremiumCar::class, ProCar::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(PurchaseTypeConverter::class)
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun purchaseDao(): PurchaseDao
    abstract fun entitlementsDao(): EntitlementsDao

    companion object {
        private const val DATABASE_NAME = "purchase_db"

        @Volatile
        private var mInstance: LocalBillingDb? = null

        @Volatile
        private var mInstanceContext: Context? = null

        /**
         * One database per application context. A new application context (as each Robolectric
         * test makes) gets a new instance.
         */
        fun getInstance(context: Context): LocalBillingDb {
            // Falls back to the given context when it has no application context.
            val appContext = context.applicationContext ?: context
            synchronized(this) {
                val instance = mInstance
                // === compares identity, so only the very same application context reuses the
                // instance.
                if (instance != null && mInstanceContext === appContext) return instance
                val built = Room.databaseBuilder(
                    appContext,
                    LocalBillingDb::class.java,
                    DATABASE_NAME
                ).fallbackToDestructiveMigration().build()
                mInstance = built
                mInstanceContext = appContext
                return built
            }
        }
    }
}
