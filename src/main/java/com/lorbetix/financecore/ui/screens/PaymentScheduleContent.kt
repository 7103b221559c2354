/*
 * Shows an amortization schedule as a fixed-width table: a bold header row, then one lazily
 * composed row per AmortizationRow, showing its period and five preformatted amounts. The table
 * sits in a box that scrolls horizontally with a ScrollState supplied by the caller, so the caller
 * holds the scroll offset. Header and data rows use the same column weights in the same order,
 * which keeps their columns lined up.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PaymentScheduleContent(
    padding: PaddingValues,
    hScrollState: ScrollState,
    schedule: List<AmortizationRow>
) {
    // Fixed table width so the columns stay readable; the box scrolls horizontally on narrow screens
    val totalTableWidth = 750.dp

    // Padding is applied before horizontalScroll, so the padded area stays fixed and only the
    // content inside it scrolls sideways.
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .horizontalScroll(hScrollState)
    ) {
        // Inside horizontalScroll the width is unbounded, so this Column's fixed width is what the
        // visible window scrolls across.
        Column(
            modifier = Modifier
                .width(totalTableWidth)
                .fillMaxHeight()
                .background(Color.White)
        ) {
            // The weights 0.4, 1.3, 1.2, 1.2, 1.1 and 1.4 add up to 6.6 and split the width left
            // after the 12dp padding on each side. For example, 750 minus 24 leaves 726dp, or
            // 110dp per unit of weight, so "#" gets 44dp and "Balance" gets 154dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5))
                    .padding(12.dp)
            ) {
                Text("#", modifier = Modifier.weight(0.4f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp)
                Text("Installment", modifier = Modifier.weight(1.3f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp)
                Text("Principal", modifier = Modifier.weight(1.2f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp)
                Text("Interest", modifier = Modifier.weight(1.2f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp)
                Text("Proc. Fee", modifier = Modifier.weight(1.1f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp)
                // Balance is end-aligned here and in each data row, so the header lines up with
                // the figures.
                Text("Balance", modifier = Modifier.weight(1.4f), fontWeight = FontWeight.Bold, color = MidnightIndigo, fontSize = 11.sp, textAlign = TextAlign.End)
            }

            // fillMaxSize takes the height left below the header, so the header stays in place
            // while the rows scroll vertically.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // With no key given, the items are identified by their position in the schedule.
                items(schedule) { row ->
                    Column(modifier = Modifier.background(Color.White)) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("${row.period}", modifier = Modifier.weight(0.4f), color = Color.Gray, fontSize = 11.sp)
                            Text(row.formattedInstallment, modifier = Modifier.weight(1.3f), color = Color.Gray, fontSize = 11.sp)
                            Text(row.formattedPrincipal, modifier = Modifier.weight(1.2f), color = Color.Gray, fontSize = 11.sp)
                            Text(row.formattedInterest, modifier = Modifier.weight(1.2f), color = Color.Gray, fontSize = 11.sp)
                            Text(row.formattedProcessingFee, modifier = Modifier.weight(1.1f), color = Color.Gray, fontSize = 11.sp)
                            // Balance alone uses medium weight, which sets the running balance
                            // apart from the per-period amounts.
                            Text(row.formattedBalance, modifier = Modifier.weight(1.4f), color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.End)
                        }
                        // The divider is inside each item's Column, so it scrolls with its row and
                        // appears below every row, the last one included.
                        HorizontalDivider(thickness = (0.5).dp, color = Color.LightGray.copy(alpha = 0.3f))
                    }
                }
            }
        }
    }
}
