/*
 * Groups a display label, an apiKey string and the current value of one editable field.
 */
package com.lorbetix.financecore.ui.screens

data class EditField(val label: String, val apiKey: String, val currentValue: String)
