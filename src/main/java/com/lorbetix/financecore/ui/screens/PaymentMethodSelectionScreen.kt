/*
 * Shows the amount owed and the customer's phone above one tappable card per mobile-money channel,
 * and hands the chosen channel's label back to the caller. Nothing is loaded or stored here: the
 * screen only draws its parameters and the fixed channel list, and the two callbacks do all the
 * navigation.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.R
import java.util.Locale

// The mobile-money channels; each label names its network, as PaymentDetailsScreen's icons expect.
private val mobileMoneyChannels = listOf(
    "MTN MoMo" to R.drawable.ic_mtn_momo,
    "Airtel Money" to R.drawable.ic_airtel_momo,
    "Zamtel Kwacha" to R.drawable.ic_zamtel_momo
)

/**
 * Lists the mobile-money channels; tapping one hands its label to [onMethodSelected].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentMethodSelectionScreen(
    customerId: Int,
    outstandingAmount: Double,
    customerPhone: String,
    onBack: () -> Unit,
    onMethodSelected: (String) -> Unit
) {
    // The top bar carries the back action; everything else sits in the padded column below it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Select Payment Method", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MidnightIndigo)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
            Text("Amount", color = TextSecondary)
            // Locale.US fixes comma grouping and a dot decimal whatever the device locale, so
            // 12345.5 shows as K12,345.50.
            Text("K" + String.format(Locale.US, "%,.2f", outstandingAmount), color = TextPrimary,
                fontSize = 28.sp, fontWeight = FontWeight.Black)
            // The phone number is shown exactly as passed in, with no formatting or masking.
            Text("Phone: $customerPhone", color = TextSecondary, fontSize = 14.sp)
            Spacer(Modifier.height(24.dp))
            // Cards follow the list's order. In the modifier chain the vertical padding comes
            // before the background, so it becomes the gap between cards. The clickable sits after
            // the border and before the inner padding, so a tap anywhere on the card, padding
            // included, selects the channel.
            mobileMoneyChannels.forEach { (label, icon) ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
                        .clickable { onMethodSelected(label) }
                        .padding(12.dp)
                ) {
                    // The icon has no content description because the label next to it already
                    // names the channel for screen readers.
                    Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(40.dp))
                    Spacer(Modifier.width(12.dp))
                    // This same label string is what onMethodSelected receives.
                    Text(label, color = TextPrimary, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
