/*
 * Shows a fixed confirmation for a submitted loan application, then loads that application by id
 * from LoanProductViewModel and adds its number, amount and installment once it arrives. Loading
 * runs in produceState, so the screen draws at once without the details and fills them in later.
 * The single button hands control back through onBack.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/** Confirms the submission with the number the server gave the application. */
@Composable
fun LoanSuccessScreen(applicationId: Long, viewModel: LoanProductViewModel, onBack: () -> Unit) {
    // produceState starts at null and reruns its suspend block when applicationId changes. A
    // lookup that returns null leaves the details section out.
    val app by produceState<LoanApplicationEntity?>(null, applicationId) { value = viewModel.getApplicationById(applicationId) }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.CheckCircle, null, Modifier.size(96.dp), tint = SuccessColor)
        Spacer(Modifier.height(24.dp))
        Text("Application Submitted", fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
        Spacer(Modifier.height(8.dp))
        Text(
            "Your application has been received and is now under review.",
            color = TextSecondary, textAlign = TextAlign.Center
        )
        // The detail rows and their spacer appear together, only once the application has loaded,
        // so the content below shifts down when they are added.
        app?.let {
            Spacer(Modifier.height(24.dp))
            DetailRow("Application No", it.applicationNumber, isBold = true)
            // Amounts are prefixed with ZMW and grouped by commaFormatter; the installment is the
            // one stored on the application.
            DetailRow("Amount", "ZMW ${commaFormatter.format(it.loanAmount)}")
            DetailRow("Monthly installment", "ZMW ${commaFormatter.format(it.installmentAmount)}")
        }
        Spacer(Modifier.height(40.dp))
        Button(
            onClick = onBack,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) { Text("Back to Dashboard", fontWeight = FontWeight.Bold) }
    }
}
