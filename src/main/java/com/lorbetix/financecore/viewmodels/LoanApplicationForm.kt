/*
 * Bundles loan application inputs as strings that default to empty, except estimatedRepayment, a
 * Double starting at 0.0.
 */
package com.lorbetix.financecore.viewmodels

data class LoanApplicationForm(
    val firstName:String = "",
    val email:String = "",
    val mobileNumber:String = "",
    val loanProductId:String = "",
    val loanAmount:String = "",
    val loanDuration:String = "",
    val loanPurpose:String = "",
    val estimatedRepayment: Double = 0.0
)
