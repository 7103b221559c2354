/*
 * Lists transactions in a lazy column under a top bar with Back and Refresh actions. The screen
 * holds no data of its own: it draws whatever list and refresh flag the caller passes. Refresh
 * calls onRefresh and is disabled while isRefreshing is true, and during that time a progress bar
 * shows. TransactionRow draws each item, taking the sign and colour from the direction field and
 * formatting the amount with grouping and two decimals.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.models.Transaction
import java.util.Locale

/**
 * Payouts ("in") show as credits, repayments ("out") as debits.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryScreen(
    transactions: List<Transaction>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Transaction History", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips in right-to-left layouts.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                actions = {
                    IconButton(onClick = onRefresh, enabled = !isRefreshing) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Refresh", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MidnightIndigo)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The bar sits above the list only while refreshing.
            if (isRefreshing) LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = ElectricEmerald)
            // The empty message is held back during a refresh, so a first load with no data shows
            // the bar rather than claiming there are no transactions.
            if (transactions.isEmpty() && !isRefreshing) {
                Text("No transactions yet", color = TextSecondary, modifier = Modifier.padding(24.dp))
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(16.dp)
            ) {
                // Rows are keyed by id so they keep their identity across refreshes; the lazy list
                // requires these ids to be unique.
                items(transactions, key = { it.id }) { tx -> TransactionRow(tx) }
            }
        }
    }
}

@Composable
private fun TransactionRow(tx: Transaction) {
    // Only a direction of "in", in any letter case, counts as a credit; "out" and every other
    // value is drawn as a debit.
    val credit = tx.direction.equals("in", ignoreCase = true)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Falls back to type when narration is null.
            Text(tx.narration ?: tx.type, color = TextPrimary, fontWeight = FontWeight.SemiBold)
            // created_at is shown as received, with no date parsing.
            Text(tx.created_at, color = TextSecondary, fontSize = 12.sp)
        }
        Column {
            // Locale.US fixes the separators whatever the device locale, so 1000.0 in gives
            // "+K1,000.00" and 200.0 out gives "-K200.00".
            Text((if (credit) "+K" else "-K") + String.format(Locale.US, "%,.2f", tx.amount),
                color = if (credit) SuccessColor else ErrorColor, fontWeight = FontWeight.Bold)
            // A status of FAILED, in any letter case, is drawn in the error colour; any other
            // status uses secondary text.
            Text(tx.status, color = if (tx.status.equals("FAILED", true)) ErrorColor else TextSecondary, fontSize = 12.sp)
        }
    }
}
