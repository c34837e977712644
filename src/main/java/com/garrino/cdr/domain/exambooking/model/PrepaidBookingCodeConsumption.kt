/*
 * Sealed prepaid-code outcome: NoCode and CodeConsumed are singletons, and ErrorConsumingCode
 * carries a codeId.
 */
package com.garrino.cdr.domain.exambooking.model

sealed class PrepaidBookingCodeConsumption {
    object NoCode: PrepaidBookingCodeConsumption()
    object CodeConsumed: PrepaidBookingCodeConsumption()
    class ErrorConsumingCode(val codeId: String): PrepaidBookingCodeConsumption()
}
