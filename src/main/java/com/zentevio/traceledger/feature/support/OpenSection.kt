/*
 * A file-private enum with three states: NONE, UPI and PAYPAL.
 */
package com.zentevio.traceledger.feature.support

private enum class OpenSection { NONE, UPI, PAYPAL }
