package com.solvodex.keyboardsamsung.galaxykeyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void typesHi() {
        ImeHost host = new ImeHost();
        host.type("hi");
        assertEquals("hi", host.text());
    }
}
