/*
 * Base for the list entries: a label, plus a selected flag that starts false.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public abstract class Item {
    public boolean selected;
    public String label;

    public Item(String label) {
        this.label = label;
    }
}
