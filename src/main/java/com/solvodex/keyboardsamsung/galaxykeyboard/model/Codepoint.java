/*
 * Pairs an int code with an enabled flag that starts false.
 */
package com.solvodex.keyboardsamsung.galaxykeyboard.model;

public final class Codepoint {
    public boolean enabled;
    public int code;

    public Codepoint(int code) {
        this.code = code;
    }
}
