/*
 * Premium offers passed to the billing price and subscription use cases.
 */
package com.garrino.cdr.domain.billing;

public enum PremiumOffer {
    SOLO,
    ASSISTED
}
