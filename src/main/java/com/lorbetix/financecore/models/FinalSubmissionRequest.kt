/*
 * Holds, as one immutable value, everything a loan application's final submission carries: the
 * application, customer and product identifiers with the otp, the requested amount and tenure,
 * pricing terms, the optional employer, next-of-kin, bank and mobile-money details, and the
 * breakdown of amounts.
 */
package com.lorbetix.financecore.models

/**
 * As a data class, its equality, hashCode and copy cover all constructor properties; non-null
 * fields must be supplied, any nullable field may be null, and nothing here checks or derives
 * values, so the breakdown amounts are kept exactly as passed.
 */
data class FinalSubmissionRequest(
    // Core identifiers
    val applicationId: Long,
    val otp: String,
    val customerId: Int,
    val productId: Int,

    // Loan details
    val amount: Double,
    val tenure: Int,

    // Employer details
    val employerName: String?,
    val employeeNumber: String?,
    val jobTitle: String?,
    val employmentType: String?,
    val employmentYears: Int?,

    val netSalary: Double?,
    val employerPhysicalAddress: String?,
    val employerPostalAddress: String?,
    val employerTown: String?,
    val employerProvince: String?,
    val grossSalary: Double?,
    val retirementYear: Int?,

    // Next of kin details
    val kinFirstName: String?,
    val kinSurname: String?,
    val kinRelationship: String?,
    val kinTelephone: String?,
    val kinPhysicalAddress: String?,
    val kinPostalAddress: String?,
    val kinTown: String?,
    val kinProvince: String?,
    val kinCountry: String?,

    val interestRate: Double,
    val interestMethod: String,
    val processingFee: Double,
    val processingFeeBasis: String,
    val penaltyRate: Double,
    val penaltyBasis: String,
    val applicationType: String,
    val signatureLocalPath: String?,
    val suggestedPaymentMethod: String?,

    // Bank details
    val bankName: String?,
    val bankBranch: String?,
    val accountNumber: String?,

    // Mobile money details
    val mobileChannel: String?,
    val mobileNumber: String?,

    // Breakdown
    val installmentAmount: Double,
    val processingFeeAmount: Double,
    val adminFeeAmount: Double,
    val insuranceFeeAmount: Double,
    val netDisbursement: Double
)
