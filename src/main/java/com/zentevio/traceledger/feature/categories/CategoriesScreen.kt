/*
 * Shows the categories as cards in a three-column grid, with back and add buttons above it. The
 * category flow is remembered once and collected into a plain list. That one list feeds the item
 * content, span, key and content-type lookups, so all of them index the same snapshot. A tap hands
 * the tapped CategoryUiModel to onCategoryClick. CategoryCard draws one category as a tinted icon
 * circle above its name.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.repository.CategoryRepository
import com.zentevio.traceledger.core.ui.theme.grey850
import com.zentevio.traceledger.domain.model.CategoryUiModel

/** A category's icon in its colour over a tinted circle (paler on the light theme), and its name. */
@Composable
fun CategoryCard(category: CategoryUiModel, isLightTheme: Boolean, onClick: () -> Unit) {
    // category.color is the stored ARGB value, and Color reads it from the low 32 bits.
    val color = Color(category.color)
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = grey850)
    ) {
        Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The same hue sits behind the icon at 15 % opacity on the light theme and 30 % on the
            // dark one.
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(color.copy(alpha = if (isLightTheme) 0.15f else 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                // An icon key not in CategoryIcons.all falls back to "default". That map holds
                // "default", so getValue finds it.
                Icon(CategoryIcons.all[category.icon] ?: CategoryIcons.all.getValue("default"), null, tint = color)
            }
            // Long names are cut to a single line.
            Text(category.name, color = MaterialTheme.colorScheme.onSurface, maxLines = 1)
        }
    }
}

/** Every category in a grid, by name; a tap opens it for editing. */
@Composable
fun CategoriesScreen(
    categoryRepository: CategoryRepository,
    isLightTheme: Boolean,
    onBack: () -> Unit,
    onAddCategory: () -> Unit,
    onCategoryClick: (CategoryUiModel) -> Unit
) {
    // A plain value, not a delegate: the grid's lambdas must see the same list as content.
    val categories = remember { categoryRepository.observeCategories() }.collectAsState(emptyList()).value

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back and add only call their callbacks; the caller decides where they lead.
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onBackground)
            }
            Text(
                "CATEGORIES",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = onAddCategory) {
                Icon(Icons.Default.Add, "Add Category", tint = MaterialTheme.colorScheme.primary)
            }
        }
        val content = CategoryItemContent(categories, isLightTheme, onCategoryClick)
        // The span lambda given asks for one column per cell.
        val spanOf = ItemSpanLookup({ _, _ -> GridItemSpan(1) }, categories)
        // Three fixed columns with 12 dp between cells in both directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keys are category ids, so each id must appear only once in the list. The cast
            // expects each item to be a CategoryUiModel, which is what categories holds.
            items(
                count = categories.size,
                key = ItemKeyLookup({ (it as CategoryUiModel).id }, categories),
                span = { index -> spanOf(this, index) },
                contentType = ItemContentTypeLookup(NullContentType, categories)
            ) { index -> content.invoke(this, index) }
        }
    }
}
