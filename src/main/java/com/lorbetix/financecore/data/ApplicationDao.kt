/*
 * Room access to loan applications and their requirement drafts. It saves and replaces rows,
 * streams a customer's applications and summary counts as Flows, and rewrites status, backend
 * number and sync columns in place.
 */
package com.lorbetix.financecore.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.models.RequirementDraftEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ApplicationDao {
    /**
     * REPLACE deletes any row with the same primary key and inserts anew; the returned Long is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveApplication(application: LoanApplicationEntity): Long

    /**
     * The Flow re-emits whenever the applications table changes, newest createdAt first.
     */
    @Query("SELECT * FROM applications WHERE customer_id = :customerId ORDER BY createdAt DESC")
    fun getAllApplications(customerId: Int): Flow<List<LoanApplicationEntity>>

    @Query("SELECT * FROM applications WHERE id = :appId")
    suspend fun getApplicationById(appId: Long): LoanApplicationEntity?

    @Query("SELECT * FROM requirement_drafts WHERE applicationId = :appId")
    suspend fun getRequirementDrafts(appId: Long): List<RequirementDraftEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveRequirementDraft(draft: RequirementDraftEntity)

    /**
     * Only unsubmitted drafts are deleted; submitted ones stay.
     */
    @Query("DELETE FROM requirement_drafts WHERE customerId = :customerId AND isSubmitted = 0")
    suspend fun clearDrafts(customerId: Int)

    @Update
    suspend fun updateApplication(application: LoanApplicationEntity)

    /**
     * Without ORDER BY, any one matching row may come back; null when none matches.
     */
    @Query("SELECT id FROM applications WHERE customer_id = :customerId AND status = :status LIMIT 1")
    suspend fun getApplicationIdByStatus(customerId: Int, status: String): Long?

    @Query("SELECT * FROM applications WHERE status IN ('in_review', 'submitted', 'approved')")
    suspend fun getAllActiveApplications(): List<LoanApplicationEntity>

    /**
     * Unlike the two updates below, this leaves localStatus and isSynced untouched.
     */
    @Query("UPDATE applications SET status = :status, backendAppId = :appNo, installment_amount = :amount WHERE id = :localId")
    suspend fun updateFinalizedApplication(localId: Long, appNo: String, status: String, amount: Double)

    @Query("UPDATE applications SET status = :newStatus, localStatus = 'submitted', backendAppId = :backendAppNumber, isSynced = 1, installment_amount = :installment WHERE id = :localId")
    suspend fun syncWithBackend(localId: Long, backendAppNumber: String, installment: Double, newStatus: String = "submitted")

    @Query("UPDATE applications SET backendAppId = :remoteAppNumber, installment_amount = :installment, localStatus = 'submitted', isSynced = 1, status = :status WHERE id = :localId")
    suspend fun markAsSubmitted(localId: Long, remoteAppNumber: String, installment: Double, status: String)

    /**
     * Matches by backend number, so rows with null backendAppId never change; every row sharing
     * the number gets both status columns set.
     */
    @Query("UPDATE applications SET localStatus = :newStatus, status = :newStatus WHERE backendAppId = :appNumber")
    suspend fun updateStatusByNumber(appNumber: String, newStatus: String)

    /**
     * The aliases map onto ApplicationSummary fields by name, and a NULL localStatus counts in
     * neither of the first two. Example: 2 drafts, 3 submitted and 1 approved emits (2, 3, 1).
     */
    @Query("SELECT (SELECT COUNT(*) FROM applications WHERE customer_id = :customerId AND localStatus = 'draft') as draftCount, (SELECT COUNT(*) FROM applications WHERE customer_id = :customerId AND localStatus != 'draft') as submittedCount, (SELECT COUNT(*) FROM applications WHERE customer_id = :customerId AND approval_status = 'approved') as approvedCount")
    fun getApplicationSummary(customerId: Int): Flow<ApplicationSummary>
}
