package com.lorbetix.financecore.ui.screens

/**
 * All amounts are Double, so sums across rows can drift by small fractions. Round them before
 * display or comparison.
 */
data class AmortizationRow(
    val period: Int,
    val installment: Double,
    val principal: Double,
    val interest: Double,
    val processingFee: Double,
    val balance: Double
)
