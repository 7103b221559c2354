/*
 * Renders a loan-product picker. ChooseProductScreen reads the product list and a loading flag
 * from LoanProductViewModel, fetches once on first composition, and shows a spinner, an empty
 * state with a retry button, or a scrolling list of cards. Each card is a ProductCard, which turns
 * a product's raw fields into display text and reports the tapped product's id, name, numeric
 * monthly rate and interest method back through onProductSelected. The top-bar Refresh icon and
 * the Try Again button both call the same fetchAvailableProducts again, so every reload goes
 * through the view model and comes back through the collected list.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * Palette private to this file.
 */
private val CloudGray = Color(0xFFF5F7FA)
private val MutedText = Color(0xFF636366)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChooseProductScreen(
    viewModel: LoanProductViewModel,
    onProductSelected: (Int, String, Double, String) -> Unit,
    onBack: () -> Unit
) {
    // Collect the StateFlow to trigger UI recomposition on data arrival
    val products by viewModel.availableProducts.collectAsStateWithLifecycle()
    // Read through .value, not collected like products. The branch choice below depends on this
    // flag together with the list.
    val isLoading = viewModel.isLoading.value
    // Initial Data Fetch
    LaunchedEffect(Unit) {
        // The Unit key runs the fetch once when the screen enters composition, not on each
        // recomposition. Leaving the screen and composing it again runs the fetch again.
        viewModel.fetchAvailableProducts()
    }

    // The inner padding from the Scaffold is applied to the Box so that content starts below the
    // top app bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "Select Loan Product",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.fetchAvailableProducts() }) {
                        Icon(Icons.Filled.Refresh, "Refresh")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = CloudGray
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart // Anchor content to the top
        ) {
            // Branch order matters. The spinner appears only while loading with nothing to show.
            // If products already exist during a Refresh, the list stays on screen instead of
            // being replaced by the spinner.
            when {
                isLoading && products.isEmpty() -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MidnightIndigo
                    )
                }
                // Reached only when isLoading is false and the list is still empty. Try Again
                // calls the same fetch as Refresh.
                products.isEmpty() -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("No products available", color = MutedText)
                        Button(
                            onClick = { viewModel.fetchAvailableProducts() },
                            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
                        ) {
                            Text("Try Again")
                        }
                    }
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The header is the first lazy item, so it scrolls with the cards and gets
                        // the same 16dp spacing before the first one.
                        item {
                            Text(
                                "Available Plans",
                                style = MaterialTheme.typography.labelMedium,
                                color = MutedText,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.sp,
                                modifier = Modifier.padding(bottom = 4.dp)
                            )
                        }

                        // The onProductSelected arguments, in order, are id, name, rate and
                        // interest method. With tenure_months 12 and min_age_required 21, details
                        // becomes "12 Month Tenure • 21+ Age".
                        items(products) { product ->
                            ProductCard(
                                id = product.id,
                                name = product.name,
                                details = "${product.tenure_months} Month Tenure • ${product.min_age_required}+ Age",
                                rate = product.monthlyRate,
                                method = product.interestMethod,
                                onSelect = { id, pName, pRate, pMethod ->
                                    onProductSelected(id, pName, pRate, pMethod)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Two controls lead to the same onSelect call with the same four values: the clickable card and
 * the round arrow Surface. Because the Surface has its own onClick, a tap on the arrow is handled
 * there rather than by the card, so one tap still produces one callback.
 */
@Composable
fun ProductCard(
    id: Int, name: String, details: String, rate: Double,
    method: String, onSelect: (Int, String, Double, String) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onSelect(id, name, rate, method) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the text column all the width left after the fixed 44dp arrow
            // button. Long names wrap instead of pushing the button off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = MidnightIndigo)
                Text(details, style = MaterialTheme.typography.bodySmall, color = MutedText)

                Spacer(modifier = Modifier.height(12.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This icon has no content description. The rate text beside it already states
                    // the meaning.
                    Icon(
                        imageVector = Icons.Default.Percent,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = ElectricEmerald
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The rate is printed with Double's default formatting, so 2.5 shows as
                    // "2.5%", a whole 3 shows as "3.0%", and the parse fallback shows as "0.0%".
                    Text(
                        "$rate% Monthly Interest",
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold,
                        color = ElectricEmerald
                    )
                }
            }

            Surface(
                onClick = { onSelect(id, name, rate, method) },
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = ElectricEmerald.copy(alpha = 0.1f)
            ) {
                // 10dp of padding inside the 44dp circle leaves a 24dp area for the arrow icon.
                Icon(
                    imageVector = Icons.Default.ArrowForward,
                    contentDescription = "Select",
                    modifier = Modifier.padding(10.dp),
                    tint = ElectricEmerald
                )
            }
        }
    }
}
