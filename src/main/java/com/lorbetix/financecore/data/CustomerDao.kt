/*
 * Room data access for the customers table, whose rows map to Customer. Reads come as a Flow that
 * emits again whenever the table changes, or as one-off suspend lookups by id. Writes either
 * insert whole rows, replacing any conflicting row, or overwrite chosen columns by id. The Flow
 * reader uses LIMIT 1 with no ORDER BY, so which row it yields is not fixed when several exist.
 */
package com.lorbetix.financecore.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorbetix.financecore.models.Customer
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerDao {

    // ------------------- INSERT -------------------

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomer(customer: Customer)

    // Update an existing customer
    @Update
    suspend fun updateCustomer(customer: Customer)
    // Retrieve live customer data (reactive)
    @Query("SELECT * FROM customers LIMIT 1")
    fun getLiveCustomer(): Flow<Customer?>

    // Retrieve customer by ID
    @Query("SELECT * FROM customers WHERE id = :id LIMIT 1")
    suspend fun getCustomerById(id: Int): Customer?

    // ------------------- DELETE -------------------

    @Query("DELETE FROM customers")
    suspend fun clearCustomer()

    // ------------------- UPDATE -------------------

    @Query("""
    UPDATE customers
    SET address = :address,
        province = :province
    WHERE id = :customerId
""")
    /**
     * Only address and province change, and every other column keeps its stored value; an id that
     * matches no row changes nothing and raises no error.
     */
    suspend fun updatePersonalDetails(
        customerId: Int,
        address: String,
        province: String
    )
    @Query("""
    UPDATE customers
    SET customerFullJob = :job,
        customerFullEmployer = :employer,
        employmentType = :type,
        employeeNumber = :empNo,
        currentPosLiving = :years,
        retirementAge = :retirement,
        employmentTerminatingDate = :expiry
    WHERE id = :customerId
""")
    /**
     * A null retirement writes NULL to retirementAge, and years is stored in currentPosLiving.
     */
    suspend fun updateFullEmploymentInfo(
        customerId: Int,
        job: String,
        employer: String,
        type: String,
        empNo: String,
        years: Int,
        retirement: Int?,
        expiry: String
    )
    @Query("UPDATE customers SET status = :newStatus WHERE id = :customerId")
    suspend fun updateCustomerStatus(customerId: Int, newStatus: String)

    /**
     * Runs the same statement as updateLocalProfilePicture, so either method overwrites
     * profilePicturePath for the given id.
     */
    @Query("UPDATE customers SET profilePicturePath = :path WHERE id = :customerId")
    suspend fun updateProfilePicture(customerId: Int, path: String)

    /**
     * With no WHERE clause, this sets hasAcceptedTerms on every row, binding the Boolean as 1 or
     * 0.
     */
    @Query("UPDATE customers SET hasAcceptedTerms = :accepted")
    suspend fun updateTermsAcceptance(accepted: Boolean)
    @Query("UPDATE customers SET profilePicturePath = :path WHERE id = :customerId")
    suspend fun updateLocalProfilePicture(customerId: Int, path: String)}
