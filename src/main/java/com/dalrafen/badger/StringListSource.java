package com.dalrafen.badger;

import java.util.List;

/**
 * Source of a list of strings
 */
public abstract class StringListSource {
    /**
     * Subclasses decide how the list is produced.
     */
    public abstract List<String> getItems();
}
