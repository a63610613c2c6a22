/*
 * An empty class whose instances carry no fields or data.
 */
package com.ixbeza.nikipoo.model;

public class SubscriptionPlan {
}
