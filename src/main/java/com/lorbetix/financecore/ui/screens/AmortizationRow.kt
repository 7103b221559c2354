/*
 * Holds one period of a loan repayment schedule: the installment, its principal, interest and
 * processing-fee amounts, and the remaining balance. Extension properties turn each amount into
 * formatted display text.
 */
package com.lorbetix.financecore.ui.screens

data class AmortizationRow(
    val period: Int,
    val installment: Double,
    val principal: Double,
    val interest: Double,
    val processingFee: Double,
    val balance: Double
)

// The table's cells, two decimals with thousands grouping
val AmortizationRow.formattedInstallment: String get() = commaFormatter.format(installment)
val AmortizationRow.formattedPrincipal: String get() = commaFormatter.format(principal)
val AmortizationRow.formattedInterest: String get() = commaFormatter.format(interest)
val AmortizationRow.formattedProcessingFee: String get() = commaFormatter.format(processingFee)
val AmortizationRow.formattedBalance: String get() = commaFormatter.format(balance)
