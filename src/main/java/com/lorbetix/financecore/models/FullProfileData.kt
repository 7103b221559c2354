/*
 * Holds one customer's profile in a single immutable value: account and contact details, income,
 * personal identity, next of kin and employment.
 */
package com.lorbetix.financecore.models

/**
 * Only id is required; every other field is nullable, so callers must handle absent values.
 * Equality, hashCode and copy are generated from all fields, and dob stays an unparsed string.
 */
data class FullProfileData(
    val id: Int,
    val customerNumber: String?,
    val fullName: String?,
    val email: String?,
    val phone: String?,
    val status: String?,
    val verificationStatus: String?,
    val profilePicturePath: String?,
    val income: Double?,
    // Personal
    val title: String?,
    val firstName: String?,
    val surname: String?,
    val idType: String?,
    val idNumber: String?,
    val dob: String?,
    val fullAddress: String?,
    val province: String?,
    // Next of Kin
    val nokName: String?,
    val nokMobile: String?,
    val nokEmail: String?,
    val nokTown: String?,
    val nokAddress: String?,
    // Employment
    val employerName: String?,
    val employeeNo: String?,
    val jobTitle: String?,
    val yearsInEmployment: Int?,
    val retirementYear: Int?,
    val employmentType: String?,
    val employerTown: String?,
    val employerAddress: String?
)
