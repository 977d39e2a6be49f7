package games.my.mrgs.billing;

/**
 * A product of a store, as the store's billing sells it.
 */
public abstract class BillingProduct {
}
