package com.lorbetix.financecore.models

/**
 * Draft for one requirement of an application; localFilePath may be null.
 */
data class RequirementDraftEntity(
    val applicationId: Long,
    val requirementId: Int,
    val requirementName: String,
    val localFilePath: String? // Path of the locally saved file
)
