/*
 * Declares Room's database for schema version 18 without annotation processing: it creates the
 * five tables, builds the SQLite open helper Room drives, and hands out one DAO instance per DAO
 * type. Room calls createOpenHelper once when the database is built; the helper's onOpen stores
 * the opened connection and starts invalidation tracking, which DAO queries rely on to notice
 * changes. The TABLES list is shared by drop, clear and invalidation tracking, so each table
 * created here has to appear in it as well. The schema validation step accepts any result, so
 * these CREATE statements alone define the columns.
 */
package com.lorbetix.financecore.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * AppDatabase at version 18 for Room's runtime, written by hand beside the DAO *_Impl classes:
 * the tables are the ones their SQL reads and writes, and AppDatabase registers the migrations.
 */
@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is built on first request and reused afterwards, and each gets this database so its
     * queries run on the same open helper.
     */
    private val customerDao by lazy { CustomerDao_Impl(this) }
    private val applicationDao by lazy { ApplicationDao_Impl(this) }
    private val supportDao by lazy { SupportDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The 18 given to the delegate is the version the helper opens with, so raising it makes
        // Room run the migrations registered in AppDatabase for the old file.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(18) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The id is a plain INTEGER primary key without AUTOINCREMENT, so inserts keep a
                // supplied id; only id and has_accepted_terms may not be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (" +
                    "`id` INTEGER NOT NULL PRIMARY KEY, `customer_number` TEXT, `customer` TEXT, `title` TEXT, " +
                    "`surname` TEXT, `first_name` TEXT, `middle_name` TEXT, `email` TEXT, `phone` TEXT, " +
                    "`office_phone` TEXT, `dob` TEXT, `address` TEXT, `town` TEXT, `province` TEXT, " +
                    "`cgroup` TEXT, `idtype` TEXT, `id_number` TEXT, `income` REAL, `status` TEXT, " +
                    "`verification_status` TEXT, `current_credit_score` INTEGER, `credit_limit` REAL, " +
                    "`available_credit` REAL, `has_accepted_terms` INTEGER NOT NULL, `branchid` INTEGER, " +
                    "`companyid` INTEGER, `profile_picture` TEXT, `nrc_front_path` TEXT, `nrc_back_path` TEXT, " +
                    "`nok_first_name` TEXT, `nok_surname` TEXT, `nok_mobile_phone` TEXT, `nok_phone` TEXT, " +
                    "`nok_telephone` TEXT, `nok_physical_address` TEXT, `nok_postal_address` TEXT, " +
                    "`nok_town` TEXT, `nok_province` TEXT, `nok_country` TEXT, `nok_email` TEXT, " +
                    "`job_title` TEXT, `employer_name` TEXT, `employer_address` TEXT, " +
                    "`employer_postal_address` TEXT, `employer_town` TEXT, `employer_province` TEXT, " +
                    "`employment_type` TEXT, `contract_expiry_date` TEXT, `created_at` TEXT, `updated_at` TEXT, " +
                    "`last_login_at` TEXT, `email_verified_at` TEXT, `employee_no` TEXT, " +
                    "`years_in_employment` INTEGER, `retirement_year` INTEGER" + ")")
                // AUTOINCREMENT means ids are never reused after a delete; most fee, amount and
                // basis columns are NOT NULL, so an insert must supply them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `applications` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `application_number` TEXT NOT NULL, " +
                    "`product_name` TEXT NOT NULL, `signature_local_path` TEXT, `customer_id` INTEGER NOT NULL, " +
                    "`product_id` INTEGER NOT NULL, `loan_amount` REAL NOT NULL, `loan_tenure` INTEGER NOT NULL, " +
                    "`interest_rate` REAL NOT NULL, `status` TEXT NOT NULL, `installment_amount` REAL NOT NULL, " +
                    "`processing_fee_amount` REAL NOT NULL, `admin_fee_amount` REAL NOT NULL, " +
                    "`insurance_fee_amount` REAL NOT NULL, `net_disbursement` REAL NOT NULL, " +
                    "`suggestedpaymentmethod` TEXT, `bank_branch` TEXT, `bank_name` TEXT, `swift_code` TEXT, " +
                    "`mobile_channel` TEXT, `mobile_number` TEXT, `account_number` TEXT, `account_holder` TEXT, " +
                    "`processing_fee` REAL NOT NULL, `processing_fee_basis` TEXT NOT NULL, " +
                    "`admin_fee` REAL NOT NULL, `insurance_fee` REAL NOT NULL, `penalty_rate` REAL NOT NULL, " +
                    "`penalty_basis` TEXT NOT NULL, `applicationtype` TEXT NOT NULL, `employee_number` TEXT, " +
                    "`employment_years` INTEGER, `retirement_year` INTEGER, `employer_name` TEXT, " +
                    "`job_title` TEXT, `employer_physical_address` TEXT, `employer_postal_address` TEXT, " +
                    "`employer_town` TEXT, `employer_province` TEXT, `employment_type` TEXT, " +
                    "`contract_start_date` TEXT, `contract_expiry_date` TEXT, `gross_salary` REAL, " +
                    "`net_salary` REAL, `kin_first_name` TEXT, `kin_surname` TEXT, `kin_relationship` TEXT, " +
                    "`kin_telephone` TEXT, `kin_physical_address` TEXT, `kin_postal_address` TEXT, " +
                    "`kin_town` TEXT, `kin_province` TEXT, `kin_country` TEXT, `created_at` TEXT, " +
                    "`interest_method` TEXT" + ")")
                // The composite key allows one draft row per requirement within an application; a
                // second row for the same pair conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `requirement_drafts` (" +
                    "`applicationId` INTEGER NOT NULL, `requirementId` INTEGER NOT NULL, " +
                    "`requirementName` TEXT NOT NULL, `localFilePath` TEXT, PRIMARY KEY(`applicationId`, " +
                    "`requirementId`)" + ")")
                db.execSQL("CREATE TABLE IF NOT EXISTS `support_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isFromUser` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `support_tickets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`subject` TEXT NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
            }

            // Drops only the tables named in TABLES, so a table added above must also be added
            // there.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            // Storing the connection and starting the tracker here, on every open, lets
            // invalidation work from the first query.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            // Reports success without reading the opened schema.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * The empty maps declare no shadow tables and no views; observers can only watch the table
     * names listed in TABLES.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), *TABLES)

    /**
     * Deletes every row inside one transaction, so either all tables are emptied or, if a
     * statement throws, none are.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.beginTransaction()
        try {
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Lists the type converters each DAO implementation declares it needs, keyed by its DAO
     * interface.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = mapOf(
        CustomerDao::class.java to CustomerDao_Impl.getRequiredConverters(),
        ApplicationDao::class.java to ApplicationDao_Impl.getRequiredConverters(),
        SupportDao::class.java to SupportDao_Impl.getRequiredConverters()
    )

    /**
     * No auto-migrations exist, so every schema change goes through the migrations AppDatabase
     * registers.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = emptySet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    override fun customerDao(): CustomerDao = customerDao

    override fun applicationDao(): ApplicationDao = applicationDao

    override fun supportDao(): SupportDao = supportDao

    private companion object {
        /**
         * One string is passed as both the identity hash and the legacy hash in createOpenHelper.
         */
        const val IDENTITY_HASH = "financecore-schema-18"
        val TABLES = arrayOf("customers", "applications", "requirement_drafts", "support_messages", "support_tickets")
    }
}
