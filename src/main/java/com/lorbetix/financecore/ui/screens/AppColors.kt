/*
 * Color constants shared by the screens, so each screen imports one definition rather than
 * declaring its own; ErrorColor and VividCrimson hold the same value.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.ui.graphics.Color

// The palette the screens share, one copy of each
internal val MidnightIndigo = Color(0xFF1A237E)
internal val ElectricEmerald = Color(0xFF00C853)
internal val TextPrimary = Color(0xFF1C1C1E)
internal val TextSecondary = Color(0xFF636366)
internal val BorderColor = Color(0xFFDDE2E9)
internal val ErrorColor = Color(0xFFD32F2F)
internal val SuccessColor = Color(0xFF2E7D32)
internal val VividCrimson = Color(0xFFD32F2F)
