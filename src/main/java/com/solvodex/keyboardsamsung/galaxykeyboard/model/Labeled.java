/*
 * Item that pairs its label with a separate string value.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public final class Labeled extends Item {
    public String value;

    public Labeled(String label, String value) {
        super(label);
        this.value = value;
    }
}
