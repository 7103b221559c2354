/*
 * Root composable: builds a SessionManager from the current Android context, then shows
 * AppNavigation wrapped in FinanceCoreTheme.
 */
package com.lorbetix.financecore

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.lorbetix.financecore.navigation.AppNavigation
import com.lorbetix.financecore.ui.theme.FinanceCoreTheme
import com.lorbetix.financecore.utils.SessionManager

@Composable
fun FinanceCoreApp() {
    val context = LocalContext.current
    SessionManager(context)
    FinanceCoreTheme {
        AppNavigation()
    }
}
