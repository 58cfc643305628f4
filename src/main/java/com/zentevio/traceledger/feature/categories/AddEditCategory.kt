/*
 * Holds the category form and the pieces it shares: the colour palette, a picker height and
 * SectionLabel. AddEditCategoryScreen keeps name, icon and colour in remembered state and fills
 * them from the repository when an existing id loads. Two fixed six-column grids change the icon
 * and the colour. Save turns the colour into an unsigned ARGB Long, saves a CategoryUiModel
 * through the repository and only then calls onDone on the main thread.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.zentevio.traceledger.core.repository.CategoryRepository
import com.zentevio.traceledger.core.ui.theme.textSecondary
import com.zentevio.traceledger.domain.model.CategoryUiModel
import com.zentevio.traceledger.feature.categories.`ComposableSingletons$AddEditCategoryScreenKt` as S
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Twelve colours in picker order; the first is the colour a new category starts with.
 */
internal val categoryColors = listOf(
    Color(0xFFD71921), Color(0xFFFF9800), Color(0xFFFFC107), Color(0xFF4CAF50),
    Color(0xFF009688), Color(0xFF00BCD4), Color(0xFF2196F3), Color(0xFF3F51B5),
    Color(0xFF9C27B0), Color(0xFFE91E63), Color(0xFF795548), Color(0xFF9E9E9E)
)

/** Both pickers hold twelve entries: two rows of six. */
private val pickerModifier = Modifier.height(88.dp)

/**
 * Small secondary-coloured text with 8 dp of padding above and below, used for the section
 * headings.
 */
@Composable
fun SectionLabel(text: String) {
    Text(text, color = textSecondary, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(vertical = 8.dp))
}

/**
 * Adds a category (categoryId null) or edits the stored one: name, icon and colour. Save needs a
 * name, then calls onDone. (Named AddEditCategoryScreen.kt, this file's own compiled singletons
 * would clash with the object of that name.)
 */
@Composable
fun AddEditCategoryScreen(categoryRepository: CategoryRepository, categoryId: String?, onDone: () -> Unit) {
    // A new category starts with an empty name, which keeps Save disabled, and with the "default"
    // icon key.
    var name by remember { mutableStateOf("") }
    var icon by remember { mutableStateOf("default") }
    // Kept as the state object rather than a delegated var so that it can be handed whole to
    // SelectedColorHandler.
    val color = remember { mutableStateOf(categoryColors.first()) }
    // onDone navigates, which must happen on the main thread whatever the composition's dispatcher.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // With no id, or with an id that loads nothing, the effect returns early and the defaults
    // stay.
    LaunchedEffect(categoryId) {
        val category = categoryId?.let { categoryRepository.getCategory(it) } ?: return@LaunchedEffect
        name = category.name
        icon = category.icon
        color.value = Color(category.color)
    }
    // Icon keys in the map's insertion order, built once for this composition.
    val icons = remember { CategoryIcons.all.keys.toList() }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Closing calls onDone without saving.
            IconButton(onClick = onDone, content = S.closeIcon)
            Text(
                if (categoryId == null) "NEW CATEGORY" else "EDIT CATEGORY",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f)
            )
            // toArgb gives a signed Int, which is negative for any opaque colour. toLong would
            // sign-extend it, so the mask keeps only the low 32 bits: -1 becomes 4294967295. The
            // name is saved trimmed, so "  Food " is stored as "Food".
            TextButton(enabled = name.isNotBlank(), onClick = {
                val argb = color.value.toArgb().toLong() and 0xFFFFFFFF
                scope.launch {
                    // onDone waits for saveCategory to return; if saving throws, onDone is never
                    // reached.
                    categoryRepository.saveCategory(
                        CategoryUiModel(categoryId ?: UUID.randomUUID().toString(), name.trim(), icon, argb)
                    )
                    onDone()
                }
            }) { Text("Save") }
        }
        LazyColumn {
            item {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = S.categoryNameLabel,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            item(content = S.iconSectionLabel)
            item {
                val picker = IconPickerItemContent(icons, icon) { icon = it }
                val spanOf = IconPickerItemSpan({ _, _ -> GridItemSpan(1) }, icons)
                // A lazy grid inside a LazyColumn needs a bounded height, so the grid gets the
                // fixed 88 dp and its own scrolling is turned off. The test tag lets UI tests find
                // it. The key lambda passes the icon key through unchanged, and map keys are
                // unique, as lazy keys must be.
                LazyVerticalGrid(GridCells.Fixed(6), pickerModifier.testTag("icon picker"), userScrollEnabled = false) {
                    items(
                        count = icons.size,
                        key = IconPickerItemKey({ it }, icons),
                        span = { index -> spanOf(this, index) },
                        contentType = IconPickerItemContentType(IconPickerNullContentType, icons)
                    ) { index -> picker.invoke(this, index) }
                }
            }
            item(content = S.sectionSpacer)
            item(content = S.colorSectionLabel)
            item {
                // Reading color.value here makes this item recompose when the chosen colour
                // changes. Colour keys are the ARGB Ints, which are distinct for the twelve
                // palette entries.
                val picker = ColorPickerItemContent(categoryColors, color.value, SelectedColorHandler(color))
                val spanOf = ColorPickerItemSpan({ _, _ -> GridItemSpan(1) }, categoryColors)
                LazyVerticalGrid(GridCells.Fixed(6), pickerModifier.testTag("color picker"), userScrollEnabled = false) {
                    items(
                        count = categoryColors.size,
                        key = ColorPickerItemKey({ it.toArgb() }, categoryColors),
                        span = { index -> spanOf(this, index) },
                        contentType = ColorPickerItemContentType(ColorPickerNullContentType, categoryColors)
                    ) { index -> picker.invoke(this, index) }
                }
            }
        }
    }
}
