/*
 * Hands out identity tokens with no data; each gen() call returns a new object, so two tokens
 * match only when they are the same instance.
 */
package com.baidu.adp;

/** An identity token: pages, messages, listeners and item types are told apart by reference. */
public final class BdUniqueId {
    private BdUniqueId() {
    }

    public static BdUniqueId gen() {
        return new BdUniqueId();
    }
}
