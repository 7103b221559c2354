package com.lorbetix.financecore.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.lorbetix.financecore.R

/** Material 3 on the app's colours: midnight indigo, as the splash and the screens use it. */
@Composable
fun FinanceCoreTheme(content: @Composable () -> Unit) {
    val midnightIndigo = colorResource(R.color.midnight_indigo)
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = midnightIndigo,
            onPrimary = Color.White,
            secondary = Color(0xFF00C853),
            background = Color.White,
            surface = Color.White
        ),
        content = content
    )
}
