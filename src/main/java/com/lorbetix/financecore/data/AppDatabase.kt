/*
 * Defines the app's single Room database over five entity tables and hands out its three DAOs.
 * getDatabase lazily builds one shared instance under a lock. It also registers a chain of
 * migrations, each stepping the schema one version forward by adding columns to applications or
 * customers. Room runs the steps in order, so a version-9 file passes through all nine to reach
 * 18. Downgrades wipe and rebuild the database, and an upgrade from below 9 has no path, so Room
 * refuses to open it.
 */
package com.lorbetix.financecore.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.models.RequirementDraftEntity
import com.lorbetix.financecore.models.SupportMessageEntity
import com.lorbetix.financecore.models.SupportTicketEntity

/**
 * Raising version needs a matching Migration added in getDatabase; with exportSchema false no
 * schema file is written, so the ALTER statements below are what define each step.
 */
@Database(
    entities = [
        Customer::class,
        LoanApplicationEntity::class,
        RequirementDraftEntity::class,
        SupportTicketEntity::class,
        SupportMessageEntity::class
    ],
    version = 18,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates these implementations; each returns the DAO bound to this database instance.
     */
    abstract fun customerDao(): CustomerDao
    abstract fun applicationDao(): ApplicationDao
    abstract fun supportDao(): SupportDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads taking the
         * unlocked fast path in getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Schema migrations from version 9 to 18
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            // Room runs each migration inside a transaction, so a failing statement aborts the
            // whole step and the open.
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a DEFAULT to add a NOT NULL column, so existing rows get 0.0.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `installment_amount` REAL NOT NULL DEFAULT 0.0")
            }
        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Nullable TEXT columns need no default; existing rows read them as null.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `suggestedpaymentmethod` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `bank_branch` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `bank_name` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `swift_code` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `mobile_channel` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `mobile_number` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `account_number` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `account_holder` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `processing_fee` REAL NOT NULL DEFAULT 0.0")
                // Existing rows take 'initial_amount', 'fixed' and 'Normal'; each column's type
                // and nullability must match the entity, or Room's schema check after migrating
                // fails.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `processing_fee_basis` TEXT NOT NULL DEFAULT 'initial_amount'")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `penalty_rate` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `penalty_basis` TEXT NOT NULL DEFAULT 'fixed'")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `applicationtype` TEXT NOT NULL DEFAULT 'Normal'")
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both fees start at 0.0 for existing applications.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `admin_fee` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `insurance_fee` REAL NOT NULL DEFAULT 0.0")
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All four amounts, net_disbursement included, start at 0.0 on existing rows until
                // the rows are rewritten.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `processing_fee_amount` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `admin_fee_amount` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `insurance_fee_amount` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `net_disbursement` REAL NOT NULL DEFAULT 0.0")
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // NOT NULL with an empty-string default, so old rows get an empty string rather
                // than null.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `product_name` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `signature_local_path` TEXT")
            }
        }

        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Employer Details
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `employer_physical_address` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `employer_postal_address` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `employer_town` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `employer_province` TEXT")
                // gross_salary and retirement_year are nullable with no default, so old
                // applications hold null.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `gross_salary` REAL")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `retirement_year` INTEGER")

                // Next of Kin Details
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `kin_physical_address` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `kin_postal_address` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `kin_town` TEXT")
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `kin_province` TEXT")
                // Nullable, yet old rows are filled with 'Zambia' rather than null.
                db.execSQL("ALTER TABLE `applications` ADD COLUMN `kin_country` TEXT DEFAULT 'Zambia'")
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding basic profile fields
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `title` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `surname` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `first_name` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `middle_name` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `office_phone` TEXT DEFAULT NULL")

                // Adding detailed record and location fields
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `dob` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `address` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `town` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `province` TEXT DEFAULT NULL")
                // Old customers default to 'Individual' as group.
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `cgroup` TEXT DEFAULT 'Individual'")

                // Adding identification and document fields
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `idtype` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `id_number` TEXT DEFAULT NULL")
                // Income starts at 0.0 and verification_status at 'pending' for existing
                // customers.
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `income` REAL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `verification_status` TEXT DEFAULT 'pending'")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `nrc_front_path` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `nrc_back_path` TEXT DEFAULT NULL")

                // Adding credit limit and timestamp fields
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `credit_limit` REAL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `available_credit` REAL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `created_at` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `updated_at` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `last_login_at` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `email_verified_at` TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Add employment columns to the existing customers table
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `employee_no` TEXT DEFAULT NULL")
                // years_in_employment reads 0 for old rows, not null.
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `years_in_employment` INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE `customers` ADD COLUMN `retirement_year` INTEGER DEFAULT NULL")
            }
        }

        /**
         * Double-checked locking: the fast path returns INSTANCE without locking, so only the
         * first concurrent callers contend for the lock, and the builder runs at most once per
         * process.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // applicationContext keeps the singleton from holding an Activity; finance_core_db
                // is the file name, so renaming it opens a fresh, empty database.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "finance_core_db"
                )
                    // All migrations registered here
                    .addMigrations(
                        MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15,
                        MIGRATION_15_16,
                        MIGRATION_16_17,
                        MIGRATION_17_18
                    )
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build()
                // Published before returning, so later calls take the unlocked path.
                INSTANCE = instance
                instance
            }
        }
    }
}
