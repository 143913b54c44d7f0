/*
 * Plain JUnit tests that pin Fx's text helpers with example inputs and outputs. recall reads the
 * static Viewer.cell array, so the test fills that array first.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Fx's text helpers, and the rules of denumber and peace that both readers rest on. */
public class FxTest {

    @Test
    public void helpersCutDropSplitRecallAndCheckTheDay() {
        assertEquals("b c d", Fx.lcut("a b c d", 1));
        assertEquals("", Fx.lcut("a b", 2));
        assertEquals("a b c", Fx.rcut("a b c d", 1));
        assertEquals("head mid", Fx.drop("head#tail|mid|end", "#", "\\|", 1));
        assertEquals("headmid", Fx.drop("head#tail|mid|end", "#", "\\|", 0));
        // The expected value implies that pages are 1-based and clauses are counted after the
        // leading number: page 2 is cell index 1, and its third clause is "Five.".
        Viewer.cell = new String[]{"1 One. Two.", "2 Three? Four: Five."};
        assertEquals("Five.", Fx.recall(2, 3));
        long now = System.currentTimeMillis();
        assertEquals(1, Fx.daycheck(now));
        assertEquals(0, Fx.daycheck(now - 3L * 24 * 60 * 60 * 1000));
    }

    @Test
    public void denumberDropsOnlyALeadingVerseNumberFrom1To300() {
        assertEquals(" In the", Fx.denumber("12 In the"));
        assertEquals(" x", Fx.denumber(" 1 x"));
        assertEquals(" x", Fx.denumber("300 x"));
        // 301 is above the 1 to 300 range and 0 is below it, so the number stays and only a
        // leading space is added.
        assertEquals(" 301 x", Fx.denumber("301 x"));
        assertEquals(" 0 x", Fx.denumber("0 x"));
        assertEquals(" x", Fx.denumber("//7 x"));
        assertEquals(" word x", Fx.denumber("word x"));
    }

    @Test
    public void peaceBreaksAfterEachClauseAndBr() {
        assertEquals("A.\r\nB!\r\nC?\r\nD:\r\nE;\r\nF.]\r\nG\r\nH", Fx.peace("A. B! C? D: E; F.] G<br>H"));
        assertEquals("A b.\r\n\"C\"", Fx.peace(" A\r\nb.   \u201cC\u201d "));
    }
}
