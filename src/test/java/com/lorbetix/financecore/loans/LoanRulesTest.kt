/*
 * Tests plain logic without Android: the amortization schedule built from a LoanApplicationEntity,
 * and every Screen route builder. For routes, check passes the built route to argsOf. argsOf turns
 * the pattern's path placeholders into a regex and reads its query placeholders by key. check then
 * converts each text value to the expected type, so a Double given as 200.0 must read back as the
 * Float 200f.
 */
package com.lorbetix.financecore.loans

import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.navigation.Screen
import com.lorbetix.financecore.ui.screens.calculateDetailedAmortization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Plain JUnit: the payment schedule's maths and the routes the app builds. */
class LoanRulesTest {
    @Test
    fun scheduleIsAnAnnuityAtTheMonthlyRateWithTheFeeSpreadOverTheInstallments() {
        // 1,000 over 2 months at 1% a month with a processing fee of 20, small enough to check
        // each row by hand.
        val app = LoanApplicationEntity(
            applicationNumber = "APP-1", customerId = 1, productId = 1, loanAmount = 1000.0, loanTenure = 2,
            interestRate = 1.0, processingFeeAmount = 20.0, employeeNumber = null, employmentYears = null,
            retirementYear = null, employerName = null, jobTitle = null, employerPhysicalAddress = null,
            employerPostalAddress = null, employerTown = null, employerProvince = null, employmentType = null,
            contractStartDate = null, contractExpiryDate = null, grossSalary = null, netSalary = null,
            kinFirstName = null, kinSurname = null, kinRelationship = null, kinTelephone = null,
            kinPhysicalAddress = null, kinPostalAddress = null, kinTown = null, kinProvince = null,
            createdAt = null, interestMethod = "reducing_balance"
        )
        val rows = calculateDetailedAmortization(app)
        // Periods are numbered from 1.
        assertEquals(listOf(1, 2), rows.map { it.period })
        // EMI = 1000 * 0.01 * 1.01^2 / (1.01^2 - 1) = 507.51, plus 20 / 2 of fee
        rows.forEach { assertEquals(517.51, it.installment, 0.005); assertEquals(10.0, it.processingFee, 1e-9) }
        // Month 1: interest is 1% of 1,000 = 10.00, principal is 507.51 − 10 = 497.51, and 502.49
        // remains.
        assertEquals(10.0, rows[0].interest, 0.005)
        assertEquals(497.51, rows[0].principal, 0.005)
        assertEquals(502.49, rows[0].balance, 0.005)
        // Month 2: interest is 1% of 502.49 = 5.02, and the balance ends at exactly 0.0.
        assertEquals(5.02, rows[1].interest, 0.005)
        assertEquals(0.0, rows[1].balance, 0.0)
        // The principal parts add back up to the whole loan, within rounding.
        assertEquals(1000.0, rows.sumOf { it.principal }, 1e-6)
        // At 0% the loan is split evenly
        val free = calculateDetailedAmortization(app.copy(interestRate = 0.0))
        // At 0% each installment is 1000 / 2 = 500 plus 10 of fee, giving 510, and the balance
        // falls to 500 and then 0.
        assertEquals(listOf(510.0, 510.0, 500.0, 0.0), listOf(free[0].installment, free[1].installment, free[0].balance, free[1].balance))
    }

    @Test
    fun everyCreateRouteFillsEachPlaceholderOfItsPatternWithItsOwnArgument() {
        // Each call gives the route pattern, the route built from sample values, and each argument
        // name with the value and type it must read back as.
        check(Screen.SyncOtpVerification.route, Screen.SyncOtpVerification.createRoute(12, "0971234567"), "customerId" to 12, "phone" to "0971234567")
        check(Screen.RegistrationStep2.route, Screen.RegistrationStep2.createRoute("tok"), "token" to "tok")
        check(Screen.RegistrationStep3.route, Screen.RegistrationStep3.createRoute("tok"), "token" to "tok")
        check(Screen.RegistrationStep4.route, Screen.RegistrationStep4.createRoute("tok"), "token" to "tok")
        check(Screen.RegistrationEmployment.route, Screen.RegistrationEmployment.createRoute("tok"), "token" to "tok")
        check(Screen.RegistrationNextOfKin.route, Screen.RegistrationNextOfKin.createRoute("tok"), "token" to "tok")
        check(Screen.OtpVerification.route, Screen.OtpVerification.createRoute(12), "customerId" to 12)
        check(Screen.Dashboard.route, Screen.Dashboard.createRoute(12), "customerId" to 12)
        check(Screen.History.route, Screen.History.createRoute(12), "customerId" to 12)
        check(Screen.Tracker.route, Screen.Tracker.createRoute(12), "customerId" to 12)
        check(Screen.ProductRequirements.route, Screen.ProductRequirements.createRoute(2, "Business Loan"), "productId" to 2, "productName" to "Business Loan")
        // Double arguments are expected as Float, so 200.0 in the route must read back as 200f.
        check(
            Screen.LoanApplication.route, Screen.LoanApplication.createRoute(3, 200.0, 4000.0, 30, 0.5, "daily"),
            "productId" to 3, "minAmount" to 200f, "maxAmount" to 4000f, "maxDays" to 30, "rate" to 0.5f, "rateType" to "daily"
        )
        check(
            Screen.SalaryAdvance.route, Screen.SalaryAdvance.createRoute(3, 200.0, 4000.0, 30, 0.5, "daily"),
            "productId" to 3, "minAmount" to 200f, "maxAmount" to 4000f, "maxDays" to 30, "rate" to 0.5f, "rateType" to "daily"
        )
        check(
            Screen.PaymentMethodSelection.route, Screen.PaymentMethodSelection.createRoute(12, 1234.5, "0971234567", 3, 14, "LN-9"),
            "customerId" to 12, "outstandingAmount" to 1234.5f, "customerPhone" to "0971234567", "productId" to 3, "tenure" to 14, "loanNumber" to "LN-9"
        )
        check(
            Screen.PaymentDetails.route, Screen.PaymentDetails.createRoute(12, "mtn", 1234.5, "0971234567", "LN-9"),
            "customerId" to 12, "method" to "mtn", "outstandingAmount" to 1234.5f, "customerPhone" to "0971234567", "loanNumber" to "LN-9"
        )
        // Ids passed as Long, such as 77L, are read back with toLong.
        check(Screen.ApplicationDetail.route, Screen.ApplicationDetail.createRoute(77L), "appId" to 77L)
        check(Screen.SpecialOfferDocumentUpload.route, Screen.SpecialOfferDocumentUpload.createRoute(77L), "appId" to 77L)
        check(Screen.SpecialOfferNextOfKin.route, Screen.SpecialOfferNextOfKin.createRoute(3, 500.0, 14), "productId" to 3, "amount" to 500f, "tenure" to 14)
        check(Screen.SpecialOfferEmployment.route, Screen.SpecialOfferEmployment.createRoute(3, 500.0, 14), "productId" to 3, "amount" to 500f, "tenure" to 14)
        check(Screen.SpecialOfferOtp.route, Screen.SpecialOfferOtp.createRoute(77L, 12), "appId" to 77L, "customerId" to 12)
        check(Screen.SpecialOfferReview.route, Screen.SpecialOfferReview.createRoute(77L), "appId" to 77L)
        check(Screen.LoanApplicationReview.route, Screen.LoanApplicationReview.createRoute(77L, 12), "appId" to 77L, "customerId" to 12)
        check(Screen.LoanOtpVerification.route, Screen.LoanOtpVerification.createRoute(77L), "appId" to 77L)
        check(Screen.LoanSuccess.route, Screen.LoanSuccess.createRoute(77L), "appId" to 77L)
        check(
            Screen.DisbursementDetails.route, Screen.DisbursementDetails.createRoute("Airtel", 500.0, 14, "0971234567", 3),
            "method" to "Airtel", "amount" to 500f, "tenure" to 14, "phone" to "0971234567", "productId" to 3
        )
        check(
            Screen.EligibilityResults.route, Screen.EligibilityResults.createRoute(1, 5000.0, 12, 9000.0, 2.5, "initial_amount", 1.5, 0.75, 4.0, "reducing_balance"),
            "productId" to 1, "amount" to 5000f, "months" to 12, "salary" to 9000f, "pFee" to 2.5f, "pFeeBasis" to "initial_amount",
            "adminFee" to 1.5f, "insFee" to 0.75f, "rate" to 4f, "method" to "reducing_balance"
        )
        check(
            Screen.LoanCalculator.route, Screen.LoanCalculator.createRoute(1, "Personal Loan", 4.0, "reducing_balance", 2.5, "initial_amount", 1.5, 0.75, 5.0, "fixed"),
            "productId" to 1, "productName" to "Personal Loan", "rate" to 4f, "method" to "reducing_balance", "pFee" to 2.5f,
            "pFeeBasis" to "initial_amount", "adminFee" to 1.5f, "insFee" to 0.75f, "penalty" to 5f, "pBasis" to "fixed"
        )
    }

    /** The route must match the pattern, and each placeholder must read back as its value, typed as the NavHost declares it. */
    private fun check(pattern: String, route: String, vararg expected: Pair<String, Any>) {
        val args = argsOf(pattern, route)
        // A null from argsOf means the route's path or query did not fit the pattern.
        assertNotNull("$route does not match $pattern", args)
        // The names read must equal the expected names exactly, so an extra or missing argument
        // fails with the route as the message.
        assertEquals(route, expected.map { it.first }.toSet(), args!!.keys)
        expected.forEach { (name, value) ->
            val text = args.getValue(name)
            // Converts by the type of the expected value; a String expectation is compared with
            // the raw text.
            val read: Any = when (value) { is Int -> text.toInt(); is Long -> text.toLong(); is Float -> text.toFloat(); else -> text }
            assertEquals("$name in $route", value, read)
        }
    }

    private fun argsOf(pattern: String, route: String): Map<String, String>? {
        // Matches a placeholder such as {customerId} and captures its name.
        val placeholder = Regex("\\{(\\w+)}")
        // Only the path before ? is matched by position; query arguments are handled further down.
        val pPath = pattern.substringBefore("?")
        val names = placeholder.findAll(pPath).map { it.groupValues[1] }.toList()
        // Splitting on the placeholders leaves the literal pieces. These are escaped and joined
        // with a group that takes any run of characters except / and ?. For example, a/{id}/b
        // becomes a/([^/?]+)/b and matches a/12/b.
        val regex = Regex(placeholder.split(pPath).joinToString("([^/?]+)") { Regex.escape(it) })
        // matchEntire needs the whole path to match, so an extra or missing segment gives null.
        val match = regex.matchEntire(route.substringBefore("?")) ?: return null
        // The captured groups line up with the names in order; drop(1) skips the group for the
        // whole match.
        val args = names.zip(match.groupValues.drop(1)).toMap().toMutableMap()
        if ('?' in pattern) {
            // With no ? in the route, the query is empty text and yields a single empty key, so
            // every lookup below misses.
            val query = route.substringAfter("?", "").split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            // Each key={name} pair of the pattern stores the route's value for that key under the
            // placeholder name. A key missing from the route makes the whole result null.
            pattern.substringAfter("?").split("&").forEach { kv ->
                args[placeholder.find(kv)!!.groupValues[1]] = query[kv.substringBefore("=")] ?: return null
            }
        }
        return args
    }
}
