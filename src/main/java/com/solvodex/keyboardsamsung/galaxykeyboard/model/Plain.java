/*
 * Item with only a label and the inherited selected flag.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public final class Plain extends Item {
    public Plain(String label) {
        super(label);
    }
}
