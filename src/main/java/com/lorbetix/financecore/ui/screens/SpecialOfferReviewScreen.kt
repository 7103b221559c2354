/*
 * Loads a saved application by id and then its customer, and lays them out as a list of sections
 * for a final check: customer, advance cost, employment, next of kin and documents. The cost uses
 * salaryAdvanceInterest, the same formula as the entry screen, applied to the saved amount, rate
 * and tenure. Confirm & Sign only navigates to the code step, and it is enabled once the
 * application has loaded.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/** The saved salary-advance draft as it will be submitted; confirming asks for the signing code. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialOfferReviewScreen(
    applicationId: Long,
    viewModel: LoanProductViewModel,
    onBack: () -> Unit,
    onNavigateToOtp: () -> Unit
) {
    // The application is null until loading finishes, and stays null if the lookup finds nothing.
    var application by remember { mutableStateOf<LoanApplicationEntity?>(null) }
    // The customer is kept as a MutableState object because CustomerInfoItem takes the state
    // itself and reads it when the load completes.
    val customerState = remember { mutableStateOf<Customer?>(null) }
    LaunchedEffect(applicationId) {
        // The customer lookup needs the application's customerId, so the two loads run in
        // sequence. A missing application leaves the customer null.
        application = viewModel.getApplicationById(applicationId)
        customerState.value = application?.let { viewModel.repository.getCustomerById(it.customerId) }
    }
    // The rate type comes from the view model's selected product, not from the saved application,
    // and it is an empty string when no product is selected.
    val rateType = viewModel.selectedProduct.value?.rateType ?: ""

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Review Salary Advance", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) lets the list take the height left over, which keeps the button pinned
            // below it.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // CustomerInfoItem is called inside the LazyColumn builder, so it adds its own
                // list items.
                CustomerInfoItem(customerState)
                // The advance, employment and next-of-kin sections appear only after the
                // application has loaded.
                application?.let { app ->
                    val interest = salaryAdvanceInterest(app.loanAmount, app.interestRate, app.loanTenure)
                    item {
                        DetailSection("Advance", Icons.Filled.AccountBalance) {
                            DetailRow("Product", app.productName)
                            DetailRow("Amount", commaFormatter.format(app.loanAmount), isBold = true)
                            DetailRow("Tenure", "${app.loanTenure} days")
                            // The tenure is in days. Example: 2000 at 1% for 14 days gives 2000 ×
                            // 1 / 100 × 14 = 280 in interest, so the total below is 2280.
                            DetailRow("Interest (${app.interestRate}% $rateType)", commaFormatter.format(interest))
                            DetailRow("Total repayment", commaFormatter.format(app.loanAmount + interest), isBold = true, color = MidnightIndigo)
                        }
                    }
                    item {
                        DetailSection("Employment", Icons.Filled.Work) {
                            DetailRow("Employer", app.employerName)
                            DetailRow("Job position", app.jobTitle)
                        }
                    }
                    item {
                        DetailSection("Next of Kin", Icons.Filled.People) {
                            // listOfNotNull drops a missing name part, so a lone first name or
                            // surname shows without a stray space.
                            DetailRow("Name", listOfNotNull(app.kinFirstName, app.kinSurname).joinToString(" "))
                            DetailRow("Phone", app.kinTelephone)
                        }
                    }
                }
                item {
                    DetailSection("Documents", Icons.Filled.Description) {
                        // Every draft in requirementDrafts is listed here without filtering by
                        // applicationId, and a draft counts as attached when it has a local file
                        // path.
                        viewModel.requirementDrafts.forEach { DetailRow(it.requirementName, if (it.localFilePath != null) "Attached" else "Missing") }
                    }
                }
            }
            // Only a loaded application is required to enable the button; documents marked Missing
            // do not disable it.
            Button(
                onClick = onNavigateToOtp,
                enabled = application != null,
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ElectricEmerald)
            ) { Text("Confirm & Sign", fontWeight = FontWeight.Bold) }
        }
    }
}
