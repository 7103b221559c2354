/*
 * Tests the app database on its own under Robolectric. A new database must open at version 18 and
 * read back what the DAOs write. A hand-built version 9 file must migrate to 18, keeping its rows
 * and filling the newer columns with defaults. AppDatabase keeps one instance in a static INSTANCE
 * field, so resetDatabaseInstance closes and clears it around each test. Otherwise the migration
 * test would receive the open database of the previous test instead of opening the file it
 * prepared.
 */
package com.lorbetix.financecore.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.models.RequirementDraftEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs both before and after each test, so no test inherits an instance left open by another
     * test.
     */
    @Before
    @After
    fun forgetInstance() = resetDatabaseInstance()

    @Test
    fun freshDatabaseOpensAtVersion18AndReadsBackWhatTheDaosWrite() = runBlocking {
        val db = AppDatabase.getDatabase(context)
        // Asking for writableDatabase opens the file, so the version read is the one reached after
        // creation.
        assertEquals(18, db.openHelper.writableDatabase.version)

        db.customerDao().insertCustomer(
            Customer(id = 7, customerNumber = "CUS-7", customer = "Ann Banda", email = "ann@x.zm", phone = "0977", status = "Active")
        )
        // getLiveCustomer gives a Flow; first() takes its current value, here the one customer
        // just inserted.
        assertEquals("Ann Banda", db.customerDao().getLiveCustomer().first()?.customer)

        val dao = db.applicationDao()
        // The returned id links the requirement drafts below to this application.
        val appId = dao.saveApplication(
            LoanApplicationEntity(
                applicationNumber = "APP-1", customerId = 7, productId = 2, loanAmount = 5000.0, loanTenure = 6, interestRate = 4.0,
                employeeNumber = null, employmentYears = null, retirementYear = null, employerName = null, jobTitle = null,
                employerPhysicalAddress = null, employerPostalAddress = null, employerTown = null, employerProvince = null,
                employmentType = null, contractStartDate = null, contractExpiryDate = null, grossSalary = null, netSalary = 9000.0,
                kinFirstName = null, kinSurname = null, kinRelationship = null, kinTelephone = null, kinPhysicalAddress = null,
                kinPostalAddress = null, kinTown = null, kinProvince = null, createdAt = null, interestMethod = "flat"
            )
        )
        dao.saveRequirementDraft(RequirementDraftEntity(appId, 1, "Payslip", "/tmp/a.jpg"))
        dao.saveRequirementDraft(RequirementDraftEntity(appId, 2, "NRC", null))
        // Saving the same requirement again replaces the row rather than adding one.
        dao.saveRequirementDraft(RequirementDraftEntity(appId, 1, "Payslip", "/tmp/b.jpg"))

        assertEquals(5000.0, dao.getApplicationById(appId)!!.loanAmount, 0.0)
        // Sorting by requirementId fixes the order: requirement 1 now holds the second path, and
        // requirement 2 has no file.
        assertEquals(listOf("/tmp/b.jpg", null), dao.getRequirementDrafts(appId).sortedBy { it.requirementId }.map { it.localFilePath })
        // With one application and two requirement rows saved for customer 7, the summary must
        // report a draftCount of 1.
        assertEquals(1, dao.getApplicationSummary(7).first().draftCount)
    }

    @Test
    fun version9DatabaseMigratesTo18KeepingItsRows() = runBlocking {
        // The name must be the file AppDatabase opens, so getDatabase finds this version 9 file
        // and migrates it instead of creating a new one.
        val file = context.getDatabasePath("finance_core_db")
        // getDatabasePath does not create the databases folder, and the file cannot be created
        // inside a folder that is missing.
        file.parentFile!!.mkdirs()
        // Builds the version 9 tables by hand, without the columns added later, so the migration
        // has to add them to existing rows.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `customers` (`id` INTEGER NOT NULL PRIMARY KEY, `customer_number` TEXT, `customer` TEXT, `email` TEXT, `phone` TEXT, `status` TEXT, `current_credit_score` INTEGER, `has_accepted_terms` INTEGER NOT NULL, `branchid` INTEGER, `companyid` INTEGER, `profile_picture` TEXT, `nok_first_name` TEXT, `nok_surname` TEXT, `nok_mobile_phone` TEXT, `nok_phone` TEXT, `nok_telephone` TEXT, `nok_physical_address` TEXT, `nok_postal_address` TEXT, `nok_town` TEXT, `nok_province` TEXT, `nok_country` TEXT, `nok_email` TEXT, `job_title` TEXT, `employer_name` TEXT, `employer_address` TEXT, `employer_postal_address` TEXT, `employer_town` TEXT, `employer_province` TEXT, `employment_type` TEXT, `contract_expiry_date` TEXT)")
            old.execSQL("CREATE TABLE `applications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `application_number` TEXT NOT NULL, `customer_id` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `loan_amount` REAL NOT NULL, `loan_tenure` INTEGER NOT NULL, `interest_rate` REAL NOT NULL, `status` TEXT NOT NULL, `employee_number` TEXT, `employment_years` INTEGER, `employer_name` TEXT, `job_title` TEXT, `employment_type` TEXT, `contract_start_date` TEXT, `contract_expiry_date` TEXT, `net_salary` REAL, `kin_first_name` TEXT, `kin_surname` TEXT, `kin_relationship` TEXT, `kin_telephone` TEXT, `created_at` TEXT, `interest_method` TEXT)")
            old.execSQL("CREATE TABLE `requirement_drafts` (`applicationId` INTEGER NOT NULL, `requirementId` INTEGER NOT NULL, `requirementName` TEXT NOT NULL, `localFilePath` TEXT, PRIMARY KEY(`applicationId`, `requirementId`))")
            old.execSQL("CREATE TABLE `support_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isFromUser` INTEGER NOT NULL)")
            old.execSQL("INSERT INTO customers (id, customer_number, customer, email, phone, status, has_accepted_terms) VALUES (3, 'CUS-3', 'Old User', 'old@x.zm', '0966', 'Active', 1)")
            // As the first row of an AUTOINCREMENT table, this application gets id 1, which
            // getApplicationById(1) reads below.
            old.execSQL("INSERT INTO applications (application_number, customer_id, product_id, loan_amount, loan_tenure, interest_rate, status) VALUES ('APP-9', 3, 1, 1200.0, 3, 5.0, 'submitted')")
            // Setting the SQLite user_version to 9 makes the next open run the migrations from 9
            // up to 18.
            old.version = 9
        }

        val db = AppDatabase.getDatabase(context)
        val customer = db.customerDao().getCustomerById(3)!!
        assertEquals("Old User", customer.customer)
        // customerGroup did not exist at version 9, so Individual can only come from the
        // migration's default.
        assertEquals("Individual", customer.customerGroup)
        val app = db.applicationDao().getApplicationById(1)!!
        assertEquals("APP-9", app.applicationNumber)
        // installmentAmount and kinCountry were likewise missing, so the old row reads 0.0 and
        // Zambia.
        assertEquals(0.0, app.installmentAmount, 0.0)
        assertEquals("Zambia", app.kinCountry)
        assertEquals(18, db.openHelper.writableDatabase.version)
    }
}

/** AppDatabase keeps one instance per process; each test starts with a new one. */
fun resetDatabaseInstance() {
    // Reads the static INSTANCE field through reflection; isAccessible lets the test read and
    // write it even when it is not public.
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    // With the field cleared, the next getDatabase call builds a new instance and opens the file
    // again.
    field.set(null, null)
}
