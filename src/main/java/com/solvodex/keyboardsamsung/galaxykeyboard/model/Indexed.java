/*
 * Item that adds an index and a text string; its label goes through the Item constructor.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public final class Indexed extends Item {
    public String text;
    public int index;

    public Indexed(String label, int index, String text) {
        super(label);
        this.index = index;
        this.text = text;
    }
}
