/*
 * Holds one registration response as decoded by Gson. It carries the values for the OTP step (the
 * token, its expiry and whether an SMS went out), the customer's identity and contact details, and
 * credit figures. It also carries a personal profile, next-of-kin contacts and employment details.
 * Each JSON key is bound to its property through @SerializedName, so the snake_case wire names can
 * differ from the Kotlin names. The class has no methods of its own; the data class supplies
 * equals, hashCode, copy and toString over all of its constructor properties.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has no default, so a key missing from the JSON is read back as
 * null and callers must check each field before use. Dates such as dob and contract_expiry_date
 * stay as unparsed strings. Money values such as credit_limit and income are Double, and counts
 * such as years_in_employment are Int. Some wire keys are spelled differently from their
 * properties; for example, "idtype" maps to idType.
 */
data class RegistrationData(
    @SerializedName("registration_token") val registrationToken: String?,
    @SerializedName("otp_expires_in") val otpExpiresIn: Int?,
    @SerializedName("sms_sent") val smsSent: Boolean?,
    @SerializedName("customer_id") val customerId: Int?,
    @SerializedName("customer_number") val customerNumber: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("requires_otp_verification") val requiresOtpVerification: Boolean?,
    @SerializedName("verification_status") val verificationStatus: String?,
    @SerializedName("credit_score") val creditScore: Int?,
    @SerializedName("score_band") val scoreBand: String?,
    @SerializedName("credit_limit") val creditLimit: Double?,
    @SerializedName("available_credit") val availableCredit: Double?,
    @SerializedName("title") val title: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("middle_name") val middleName: String?,
    @SerializedName("surname") val surname: String?,
    @SerializedName("dob") val dob: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("town") val town: String?,
    @SerializedName("province") val province: String?,
    @SerializedName("cgroup") val cgroup: String?,
    @SerializedName("idtype") val idType: String?,
    @SerializedName("number") val number: String?,
    @SerializedName("income") val income: Double?,
    
    // Next of Kin fields
    @SerializedName("nok_first_name") val nokFirstName: String?,
    @SerializedName("nok_surname") val nokSurname: String?,
    @SerializedName("nok_mobile_phone") val nokMobilePhone: String?,
    @SerializedName("nok_phone") val nokPhone: String?,
    @SerializedName("nok_telephone") val nokTelephone: String?,
    @SerializedName("nok_physical_address") val nokPhysicalAddress: String?,
    @SerializedName("nok_postal_address") val nokPostalAddress: String?,
    @SerializedName("nok_town") val nokTown: String?,
    @SerializedName("nok_province") val nokProvince: String?,
    @SerializedName("nok_country") val nokCountry: String?,
    @SerializedName("nok_email") val nokEmail: String?,
    
    // Employment fields
    @SerializedName("job_title") val jobTitle: String?,
    @SerializedName("employer_name") val employerName: String?,
    @SerializedName("employee_no") val employeeNo: String?,
    @SerializedName("years_in_employment") val yearsInEmployment: Int?,
    @SerializedName("retirement_year") val retirementYear: Int?,
    @SerializedName("employer_address") val employerAddress: String?,
    @SerializedName("employer_postal_address") val employerPostalAddress: String?,
    @SerializedName("employer_town") val employerTown: String?,
    @SerializedName("employer_province") val employerProvince: String?,
    @SerializedName("employment_type") val employmentType: String?,
    @SerializedName("contract_expiry_date") val contractExpiryDate: String?
)
