package com.zentevio.traceledger.domain.model

/**
 * icon is a key of CategoryIcons.all and color an ARGB value.
 */
data class CategoryUiModel(
    val id: String,
    val name: String,
    val icon: String,
    val color: Long
)
