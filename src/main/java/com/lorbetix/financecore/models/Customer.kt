/*
 * Holds one customer record as mapped to and from JSON by Gson, covering identity, contact
 * details, ID documents, credit figures, next of kin, employment and timestamps. Each
 * @SerializedName ties a property to its JSON key, so Kotlin names can differ from the keys:
 * "name" fills customer, "cgroup" fills customerGroup and "number" fills idNumber. Dates and
 * timestamps stay as raw strings, with no parsing here. The class has no methods of its own, so
 * code elsewhere reads or writes this record.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * The defaults apply only when Kotlin code calls this constructor. For example, passing only the
 * parameters without defaults gives verificationStatus "pending", currentCreditScore 300, branchid
 * 1, companyid 1, income 0.0 and hasAcceptedTerms false. Several parameters lack defaults, so no
 * no-argument constructor exists. Gson then builds instances without running the constructor, and
 * a JSON key that is absent leaves its property null, 0 or false rather than the default shown.
 * Being a data class, copy(field = ...) changes single fields, and equals compares every property.
 */
data class Customer(
    @SerializedName("id")
    val id: Int,

    @SerializedName("customer_number")
    val customerNumber: String?,

    @SerializedName("name")
    val customer: String?,

    @SerializedName("title")
    val title: String? = null,
    @SerializedName("surname")
    val surname: String? = null,

    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("middle_name")
    val middleName: String? = null,

    @SerializedName("email")
    val email: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("office_phone")
    val officePhone: String? = null,

    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("town")
    val town: String? = null,
    @SerializedName("province")
    val province: String? = null,

    @SerializedName("cgroup")
    val customerGroup: String? = null,

    @SerializedName("idtype")
    val idType: String? = null,

    @SerializedName("number")
    val idNumber: String? = null,

    @SerializedName("income")
    val income: Double? = 0.0,

    @SerializedName("status")
    val status: String?,

    @SerializedName("verification_status")
    val verificationStatus: String? = "pending",

    @SerializedName("current_credit_score")
    val currentCreditScore: Int? = 300,

    @SerializedName("credit_limit")
    val creditLimit: Double? = 0.0,

    @SerializedName("available_credit")
    val availableCredit: Double? = 0.0,

    @SerializedName("has_accepted_terms")
    val hasAcceptedTerms: Boolean = false,

    @SerializedName("branchid")
    val branchid: Int? = 1,
    @SerializedName("companyid")
    val companyid: Int? = 1,

    @SerializedName("profile_picture")
    val profilePicture: String? = null,

    // Document paths
    @SerializedName("nrc_front_path")
    val nrcFrontPath: String? = null,

    @SerializedName("nrc_back_path")
    val nrcBackPath: String? = null,

    // Next of Kin fields
    @SerializedName("nok_first_name")
    val nokFirstName: String? = null,

    @SerializedName("nok_surname")
    val nokSurname: String? = null,

    @SerializedName("nok_mobile_phone")
    val nokMobilePhone: String? = null,

    @SerializedName("nok_phone")
    val nokPhone: String? = null,

    @SerializedName("nok_telephone")
    val nokTelephone: String? = null,

    @SerializedName("nok_physical_address")
    val nokPhysicalAddress: String? = null,

    @SerializedName("nok_postal_address")
    val nokPostalAddress: String? = null,

    @SerializedName("nok_town")
    val nokTown: String? = null,

    @SerializedName("nok_province")
    val nokProvince: String? = null,

    @SerializedName("nok_country")
    val nokCountry: String? = null,

    @SerializedName("nok_email")
    val nokEmail: String? = null,

    // Employment fields
    @SerializedName("job_title")
    val jobTitle: String? = null,

    @SerializedName("employer_name")
    val employerName: String? = null,

    @SerializedName("employer_address")
    val employerAddress: String? = null,

    @SerializedName("employer_postal_address")
    val employerPostalAddress: String? = null,

    @SerializedName("employer_town")
    val employerTown: String? = null,

    @SerializedName("employer_province")
    val employerProvince: String? = null,

    @SerializedName("employment_type")
    val employmentType: String? = null,

    @SerializedName("contract_expiry_date")
    val contractExpiryDate: String? = null,

    // Timestamps
    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("updated_at")
    val updatedAt: String? = null,

    @SerializedName("last_login_at")
    val lastLoginAt: String? = null,

    @SerializedName("email_verified_at")
    val emailVerifiedAt: String? = null,

    // Employment details
    @SerializedName("employee_no")
    val employeeNo: String? = null,

    @SerializedName("years_in_employment")
    val yearsInEmployment: Int? = 0,

    @SerializedName("retirement_year")
    val retirementYear: Int? = null
)
