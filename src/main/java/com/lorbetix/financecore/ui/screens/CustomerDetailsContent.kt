/*
 * Draws a customer header row with a round 50dp avatar, the name and the customer number, then a
 * thin divider and rows for email and phone. The avatar comes from a local image file when a path
 * is set; otherwise an account icon is drawn. Missing names and numbers show as "N/A". The header,
 * divider and detail rows have no container of their own, so they land directly in whatever layout
 * scope the caller provides, and that scope decides how they are stacked.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lorbetix.financecore.models.Customer
import java.io.File

@Composable
fun CustomerDetailsContent(cust: Customer) {
    // The bottom padding separates the header from the divider below it.
    Row(modifier = Modifier.padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The clip and the faint tinted background are set on the Box, so both the photo and the
        // fallback icon are cut to the same circle.
        Box(
            modifier = Modifier.size(50.dp).clip(CircleShape).background(MidnightIndigo.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // Null and empty paths both take the icon branch, so no File is built from an empty
            // path; the !! on the next line depends on this check.
            if (!cust.profilePicture.isNullOrEmpty()) {
                // Crop scales the image to fill the whole 50dp box, and the Box clip then trims it
                // to a circle.
                Image(painter = rememberAsyncImagePainter(File(cust.profilePicture!!)), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                // At 35dp the icon sits inside the 50dp circle, leaving a visible tinted ring
                // around it.
                Icon(Icons.Default.AccountCircle, null, modifier = Modifier.size(35.dp), tint = MidnightIndigo)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = (cust.customer ?: "N/A"), color = MidnightIndigo, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // A null number still keeps its label and renders as "No: N/A".
            Text(text = "No: ${(cust.customerNumber ?: "N/A")}", color = Color.Gray, fontSize = 12.sp)
        }
    }

    HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray.copy(alpha = 0.5f))
    DetailRow("Email", cust.email)
    DetailRow("Phone", cust.phone)
}
