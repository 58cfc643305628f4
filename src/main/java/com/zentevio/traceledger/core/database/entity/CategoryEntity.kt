/*
 * Room row for one category, keyed by id, with an icon and a color.
 */
package com.zentevio.traceledger.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val icon: String,
    val color: Long
)
