/*
 * Runs the Kotlin top-level main with System.out sent to a buffer, and checks that it printed
 * exactly 3 with no newline.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestActivityTest {

    @Test
    public void mainPrintsThree() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            TestActivityKt.main(new String[0]);
        } finally {
            // Restored in finally so a throwing main cannot leave output captured for later tests.
            System.setOut(out);
        }
        assertEquals("3", printed.toString());
    }
}
