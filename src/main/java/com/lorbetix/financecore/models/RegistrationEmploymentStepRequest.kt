/*
 * Describes the employment step of registration as a request body; Gson serializes each property
 * under the snake_case key given by its SerializedName.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * The registrationToken ties this step to the same registration. Employee number, retirement year,
 * postal address and contract expiry date are nullable, while yearsInEmployment is a required Int.
 * contractExpiryDate is a plain String, so its format is not checked here.
 */
data class RegistrationEmploymentStepRequest(
        @SerializedName("registration_token") val registrationToken: String,
        @SerializedName("job_title") val jobTitle: String,
        @SerializedName("employer_name") val employerName: String,


        @SerializedName("employee_no") val employeeNo: String?,
        @SerializedName("years_in_employment") val yearsInEmployment: Int,
        @SerializedName("retirement_year") val retirementYear: Int?,


        @SerializedName("employer_address") val employerAddress: String,
        @SerializedName("employer_postal_address") val employerPostalAddress: String?,
        @SerializedName("employer_town") val employerTown: String,
        @SerializedName("employer_province") val employerProvince: String,
        @SerializedName("employment_type") val employmentType: String,
        @SerializedName("contract_expiry_date") val contractExpiryDate: String?,
)
