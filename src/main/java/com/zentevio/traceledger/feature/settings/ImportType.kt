/*
 * Names the two import formats, JSON and CSV.
 */
package com.zentevio.traceledger.feature.settings

enum class ImportType {
  JSON,

  CSV
}
