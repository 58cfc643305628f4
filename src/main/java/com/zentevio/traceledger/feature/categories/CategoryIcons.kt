/*
 * Maps the icon key stored with a category to a Material icon. Both the icon picker and
 * CategoryCard read from this one map.
 */
package com.zentevio.traceledger.feature.categories

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icons a category can carry, by the key stored with it; "default" stands in for an unknown
 * key.
 */
object CategoryIcons {
    /**
     * linkedMapOf keeps insertion order, so the icon picker lists "default" first and the rest in
     * this order. The keys are the values stored with categories. A category whose key is renamed
     * or removed here shows the "default" icon instead.
     */
    val all: Map<String, ImageVector> = linkedMapOf(
        "default" to Icons.Default.Category,
        "food" to Icons.Default.Restaurant,
        "transport" to Icons.Default.DirectionsCar,
        "shopping" to Icons.Default.ShoppingCart,
        "bills" to Icons.Default.Receipt,
        "home" to Icons.Default.Home,
        "health" to Icons.Default.LocalHospital,
        "entertainment" to Icons.Default.Movie,
        "salary" to Icons.Default.Payments,
        "gift" to Icons.Default.Redeem,
        "education" to Icons.Default.School,
        "travel" to Icons.Default.Flight
    )
}
