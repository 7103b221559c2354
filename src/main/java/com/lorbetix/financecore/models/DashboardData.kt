/*
 * Groups every section the dashboard returns under "data": the customer profile, credit score,
 * loan offer, two stats blocks, and lists of active applications, active loans and upcoming
 * payments.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Every property, each list included, is nullable, so callers must check each section before use.
 */
data class DashboardData(
    @SerializedName("customer") val customer: CustomerProfile?,
    @SerializedName("credit_score") val creditScore: CreditScore?,
    @SerializedName("loan_offer") val loanOffer: LoanOffer?,
    @SerializedName("application_stats") val applicationStats: ApplicationStats?,
    @SerializedName("loan_stats") val loanStats: LoanStats?,
    @SerializedName("active_applications") val activeApplications: List<ActiveApplication>?,
    @SerializedName("active_loans") val activeLoans: List<ActiveLoan>?,
    @SerializedName("upcoming_payments") val upcomingPayments: List<UpcomingPayment>?
)
