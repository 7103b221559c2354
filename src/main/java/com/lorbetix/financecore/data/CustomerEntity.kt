package com.lorbetix.financecore.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 on insert makes Room assign the next id; any other id is stored as
 * given. status defaults to "Pending" but verificationStatus to "pending", and SQL equality on
 * them is case-sensitive.
 */
@Entity(tableName = "customers")
data class CustomerEntity(
    @PrimaryKey(autoGenerate = true) // Allows Room to handle incrementing IDs automatically
    val id: Int,

    val phone: String = "",
    val email: String? = null,
    val customerNumber: String? = null,

    // Identifies if this specific record is the logged-in user
    val isCurrentUser: Boolean = false,

    // Whether the user has accepted the terms; false by default
    val hasAcceptedTerms: Boolean = false,

    // Timestamp of the terms acceptance
    val termsAcceptedAt: Long? = null,

    val title: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val surname: String? = null,
    val customer: String? = null,
    val cgroup: String? = null,
    val dob: String? = null,
    val income: Double? = null,
    val officePhone: String? = null,
    val address: String? = null,
    val town: String? = null,
    val province: String? = null,
    val idtype: String? = null,
    val idNumber: String? = null,

    // Verification and Onboarding status
    val status: String? = "Pending",
    val verificationStatus: String? = "pending",
    val createdAt: String? = null,

    // Image file references
    val profilePicturePath: String? = null,
    val profilePictureUrl: String? = null,
    val nrcFrontPath: String? = null,
    val nrcBackPath: String? = null,

    // Document path
    val docpath: String? = null
)
