/*
 * Declares forty-four public static String fields and nothing else, serving as shared storage
 * whose values are supplied at run time by whichever code assigns them.
 */
package io.getstream.chat.android.client.parser2.adapters.constants;

/**
 * Because the fields are static, replacing a value here changes it for all users in the same class
 * loader at once, since there is no per-instance copy.
 */
public class ParserAdapterConstants {
    /**
     * Each field defaults to null and, lacking final, can be overwritten repeatedly, so a value
     * read once may differ from a later read.
     */
    public static String parserValue01;
    public static String parserValue02;
    public static String parserValue03;
    public static String parserValue04;
    public static String parserValue05;
    public static String parserValue06;
    public static String parserValue07;
    public static String parserValue08;
    public static String parserValue09;
    public static String parserValue10;
    public static String parserValue11;
    public static String parserValue12;
    public static String parserValue13;
    public static String parserValue14;
    public static String parserValue15;
    public static String parserValue16;
    public static String parserValue17;
    public static String parserValue18;
    public static String parserValue19;
    public static String parserValue20;
    public static String parserValue21;
    public static String parserValue22;
    public static String parserValue23;
    public static String parserValue24;
    public static String parserValue25;
    public static String parserValue26;
    public static String parserValue27;
    public static String parserValue28;
    public static String parserValue29;
    public static String parserValue30;
    public static String parserValue31;
    public static String parserValue32;
    public static String parserValue33;
    public static String parserValue34;
    public static String parserValue35;
    public static String parserValue36;
    public static String parserValue37;
    public static String parserValue38;
    public static String parserValue39;
    public static String parserValue40;
    public static String parserValue41;
    public static String parserValue42;
    public static String parserValue43;
    /**
     * This is the last slot; suffixes run from 01 through 44, so the number of fields equals the
     * highest suffix.
     */
    public static String parserValue44;
}
