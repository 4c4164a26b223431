/*
 * Item that carries a tag string alongside its label.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public final class Named extends Item {
    public String tag;

    public Named(String label, String tag) {
        super(label);
        this.tag = tag;
    }
}
