/*
 * A support chat stored only in the local database. Messages come from the DAO's getAllMessages
 * flow, and the list follows every change to that table. Send inserts the trimmed text as a new
 * SupportMessage, and Clear calls clearHistory. Both writes run in the composition's coroutine
 * scope, and the list updates through the flow rather than through any local list.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.SupportMessage
import kotlinx.coroutines.launch

/**
 * The support chat kept on this device (there is no support API): list, send and clear.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember makes getDatabase and supportDao run once per composition instead of on every
    // recomposition.
    val supportDao = remember { AppDatabase.getDatabase(context).supportDao() }
    // The flow itself is remembered, so each recomposition keeps collecting the same flow. The
    // list starts empty until the first emission, so the empty-state hint can show briefly on
    // open.
    val messages by remember { supportDao.getAllMessages() }.collectAsState(initial = emptyList())
    // This scope is cancelled when the screen leaves composition, which can also cancel a write
    // that is still in progress.
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Support", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                actions = {
                    TextButton(onClick = { scope.launch { supportDao.clearHistory() } }, enabled = messages.isNotEmpty()) {
                        // Clear is enabled only while messages exist. The clearHistory call runs
                        // in the screen's scope, and the emptied table then reaches the list
                        // through the flow.
                        Text("Clear", color = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MidnightIndigo)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // The hint is shown above the list instead of replacing it, so the list still takes
            // the remaining height.
            if (messages.isEmpty()) Text("How can we help? Send us a message.", color = TextSecondary)
            // weight(1f) lets the list fill the space between the hint and the input row, which
            // keeps the input row at the bottom.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying items by id keeps each row's identity across inserts and clears, so ids
                // must be unique within the list.
                items(messages, key = { it.id }) { msg ->
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (msg.isFromUser) Alignment.CenterEnd else Alignment.CenterStart) {
                        // Messages with isFromUser true are right-aligned in an indigo bubble with
                        // white text, and all others are left-aligned on BorderColor.
                        Text(
                            msg.content,
                            color = if (msg.isFromUser) Color.White else TextPrimary,
                            modifier = Modifier
                                .background(if (msg.isFromUser) MidnightIndigo else BorderColor, RoundedCornerShape(12.dp))
                                .padding(12.dp)
                        )
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("Message") }, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                // The button is enabled only when the text is not blank, so the trimmed content is
                // never empty. The field is cleared at once, before the insert finishes.
                Button(
                    onClick = {
                        val content = text.trim()
                        text = ""
                        scope.launch { supportDao.insertMessage(SupportMessage(content = content)) }
                    },
                    enabled = text.isNotBlank(),
                    colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
                ) { Text("Send") }
            }
        }
    }
}
