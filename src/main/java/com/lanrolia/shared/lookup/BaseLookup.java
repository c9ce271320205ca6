package com.lanrolia.shared.lookup;

/**
 * Base of the static lookup tables.
 */
public class BaseLookup {
}
