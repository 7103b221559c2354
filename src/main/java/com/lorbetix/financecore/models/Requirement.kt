/*
 * Plain data holder for a requirement's id, name and desc text.
 */
package com.lorbetix.financecore.models

data class Requirement(
    val id: Int,
    val name: String,
    val desc: String
)
