/*
 * Shows the fixed terms as a scrolling list of titled sections, with Decline and Accept buttons
 * pinned below. The screen keeps no state and makes no calls of its own. Accept calls onAccept and
 * Decline calls onDecline, leaving what follows to the caller.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.viewmodels.AuthViewModel

/**
 * Title and body pairs, drawn in list order. The numbers are part of the title text, so adding or
 * reordering a section means renumbering by hand.
 */
private val termsSections = listOf(
    "1. Your account" to "You must give true details about yourself, your employment and your next of kin. We verify your phone number with a one-time code.",
    "2. Loans" to "Every loan is subject to an eligibility check. The instalment, fees and total cost are shown before you sign, and you confirm each application with a one-time code.",
    "3. Repayments" to "Repayments are collected by mobile money from the number you choose. Late payments may attract the penalty the product states.",
    "4. Your data" to "Your details and documents are used to assess and service your loans, and are kept on this device and our servers."
)

/**
 * The first screen of a new install. Accepting records consent and moves on to registration.
 */
@Composable
fun TermsAndConditionsScreen(
    viewModel: AuthViewModel,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    // A white full-screen column with 24 dp padding; its middle child takes the height that is
    // left over.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(24.dp)
    ) {
        Text("Terms and Conditions", fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
        Spacer(Modifier.height(8.dp))
        Text("Please read and accept these terms to open your FinanceCore account.", color = TextSecondary)
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the sections whatever height the heading and buttons leave, and
        // verticalScroll lets long text scroll inside that space, so the buttons stay on screen
        // however long the terms grow.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Each pair is destructured into title and body, and 16 dp after every body separates
            // the sections.
            termsSections.forEach { (title, body) ->
                Text(title, fontWeight = FontWeight.Bold, color = TextPrimary)
                Spacer(Modifier.height(4.dp))
                Text(body, color = TextSecondary, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
            }
        }
        // Both buttons get weight(1f), so they split the width equally with a 12 dp gap.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = onDecline, modifier = Modifier.weight(1f).height(52.dp)) {
                Text("Decline", color = MidnightIndigo)
            }
            // Accept is the filled button in the brand colour; Decline is outlined.
            Button(
                onClick = onAccept,
                modifier = Modifier.weight(1f).height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) {
                Text("Accept", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }
}
