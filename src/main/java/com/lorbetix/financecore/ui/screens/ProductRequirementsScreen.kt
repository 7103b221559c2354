/*
 * Loads a loan product's details and document list into the shared view model and shows a spinner
 * until this product's data is in. It then lists the rate, the description and the required
 * documents, with a Continue button pinned below. The screen reads the view model's state holders
 * directly, so it recomposes as loadProductData fills them.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * What the chosen product needs: its details and the documents to upload later. Continue opens the
 * calculator once this product's details have loaded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductRequirementsScreen(
    productId: Int,
    productName: String,
    viewModel: LoanProductViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // Keyed on productId, so the load reruns only when a different product is shown, not on every
    // recomposition.
    LaunchedEffect(productId) { viewModel.loadProductData(productId) }
    val product = viewModel.selectedProduct.value
    // Matching the id stops a product left over from an earlier visit from showing while the new
    // one loads; a null product gives a null id, which never equals the Int productId.
    val loaded = product?.id == productId && !viewModel.isLoading.value

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(productName, color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        if (!loaded) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MidnightIndigo)
            }
            // Leaves the Scaffold content early, so only the spinner is drawn until loaded turns
            // true.
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) lets the list take the leftover height, which keeps the button at the
            // bottom however long the list grows.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item {
                    // The !! cannot fail here: loaded is true only when product's id matched
                    // productId, and that needs a non-null product.
                    Text(product!!.details, color = TextSecondary)
                    // monthlyRate is printed as stored, so 4.5 shows as "4.5% monthly interest".
                    Text("${product.monthlyRate}% monthly interest", color = ElectricEmerald, fontWeight = FontWeight.Bold)
                }
                item { Text("Documents you will need", color = MidnightIndigo, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp)) }
                // One row per requirement, in the order the view model holds them; an empty list
                // leaves only the heading.
                items(viewModel.requirements.value) { req ->
                    ListItem(
                        headlineContent = { Text(req.name, fontWeight = FontWeight.Bold, color = TextPrimary) },
                        supportingContent = { Text(req.desc, color = TextSecondary) },
                        leadingContent = { Icon(Icons.Filled.Description, null, tint = MidnightIndigo) }
                    )
                }
            }
            // Continue isn't tied to the requirements in any way; it only calls onNext.
            Button(
                onClick = onNext,
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Continue", fontWeight = FontWeight.Bold) }
        }
    }
}
