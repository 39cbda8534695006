/*
 * Holds fifty process-wide String slots as public static fields with no initializer, so each reads
 * as null until some code assigns it. Any class can read or overwrite them, and every reader sees
 * the last write. Callers must therefore assign a value before code that depends on it runs.
 */
package io.getstream.chat.android.offline.plugin.internal.constants;

/**
 * Holder for shared static string fields.
 */
public class StringConstants {

    /**
     * Not final, so these are not compile-time constants and are never inlined into other classes;
     * each read fetches the current value at run time.
     */
    public static String textConstant01;
    public static String textConstant02;
    public static String textConstant03;
    public static String textConstant04;
    public static String textConstant05;
    public static String textConstant06;
    public static String textConstant07;
    public static String textConstant08;
    public static String textConstant09;
    public static String textConstant10;
    public static String textConstant11;
    public static String textConstant12;
    public static String textConstant13;
    public static String textConstant14;
    public static String textConstant15;
    public static String textConstant16;
    public static String textConstant17;
    public static String textConstant18;
    public static String textConstant19;
    public static String textConstant20;
    public static String textConstant21;
    /**
     * Nothing here is volatile or synchronized, so a write on one thread reaches readers on
     * another only through ordering the callers provide.
     */
    public static String textConstant22;
    public static String textConstant23;
    public static String textConstant24;
    public static String textConstant25;
    public static String textConstant26;
    public static String textConstant27;
    public static String textConstant28;
    public static String textConstant29;
    public static String textConstant30;
    public static String textConstant31;
    public static String textConstant32;
    public static String textConstant33;
    public static String textConstant34;
    public static String textConstant35;
    public static String textConstant36;
    public static String textConstant37;
    public static String textConstant38;
    public static String textConstant39;
    public static String textConstant40;
    public static String textConstant41;
    public static String textConstant42;
    public static String textConstant43;
    public static String textConstant44;
    public static String textConstant45;
    public static String textConstant46;
    public static String textConstant47;
    public static String textConstant48;
    public static String textConstant49;
    /**
     * Last of the fifty slots, numbered from 01, so textConstant00 and textConstant51 do not
     * exist.
     */
    public static String textConstant50;

}
