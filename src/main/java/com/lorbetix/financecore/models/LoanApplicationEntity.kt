/*
 * Holds one loan application as a single record: who applies and for which product, the requested
 * amount, tenure and rate, the fee and penalty settings with their bases, figures computed from
 * them, where money is paid out through bank or mobile channels, employment and salary details,
 * and next-of-kin contacts.
 */
package com.lorbetix.financecore.models

/**
 * Being a data class, equality, hash codes, toString and copy() use every constructor field. The
 * five computed amounts are vars, so they can be set after construction, and this changes equality
 * and hash results. Employment, next-of-kin (except kinCountry), createdAt and interestMethod have
 * no defaults, so callers must pass them, even as null. A new record starts with id 0 and status
 * "draft".
 */
data class LoanApplicationEntity(
        val id: Long = 0,
        val applicationNumber: String,
        val productName: String = "", // Product name stored locally

        val signatureLocalPath: String? = null, // Path of the locally stored signature file
        val customerId: Int,
        val productId: Int,
        val loanAmount: Double,
        val loanTenure: Int,
        val interestRate: Double,
        val status: String = "draft",
// Calculated Financial Fields
        var installmentAmount: Double = 0.0,
        var processingFeeAmount: Double = 0.0,
        var adminFeeAmount: Double = 0.0,
        var insuranceFeeAmount: Double = 0.0,
        var netDisbursement: Double = 0.0,
        // Bank & Channel Details
        val suggestedPaymentMethod: String? = null,

        val bankBranch: String? = null,
        val bankName: String? = null,
        val swiftCode: String? = null,

        val mobileChannel: String? = null,
        val mobileNumber: String? = null,

        val accountNumber: String? = null,
        val accountHolder: String? = null,

        val processingFee: Double = 0.0,
        val processingFeeBasis: String = "initial_amount", // Default

        val adminFee: Double = 0.0,
        val insuranceFee: Double = 0.0,
        val penaltyRate: Double = 0.0,
        val penaltyBasis: String = "fixed", // Default to "fixed"

        val applicationType: String = "Normal",

        // Employment Details
        val employeeNumber: String?,
        val employmentYears: Int?,
        val retirementYear: Int?,
        val employerName: String?,
        val jobTitle: String?,
        val employerPhysicalAddress: String?,
        val employerPostalAddress: String?,
        val employerTown: String?,
        val employerProvince: String?,
        val employmentType: String?,
        val contractStartDate: String?,
        val contractExpiryDate: String?,
        val grossSalary: Double?,
        val netSalary: Double?,

        // Next of Kin Details
        val kinFirstName: String?,
        val kinSurname: String?,
        val kinRelationship: String?,
        val kinTelephone: String?,
        val kinPhysicalAddress: String?,
        val kinPostalAddress: String?,
        val kinTown: String?,
        val kinProvince: String?,
        val kinCountry: String? = "Zambia",

        val createdAt: String?,
        val interestMethod: String?
)
