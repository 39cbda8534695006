/*
 * Holds thirty-three shared, mutable String slots with no behavior of its own; each field is
 * static, so one value exists per loaded class, and every reader sees whatever was last assigned.
 */
package io.bidmachine.util.taskmanager.handler.constants;

/**
 * The class declares no constructor or methods, so creating an instance yields an object with no
 * per-instance state.
 */
public class TaskHandlerConstants {
    /**
     * No initializer is given, so this field and every other one here stays null until some code
     * assigns it, and readers must handle null before that write happens.
     */
    public static String taskValue01;
    public static String taskValue02;
    public static String taskValue03;
    public static String taskValue04;
    public static String taskValue05;
    public static String taskValue06;
    public static String taskValue07;
    public static String taskValue08;
    public static String taskValue09;
    public static String taskValue10;
    public static String taskValue11;
    public static String taskValue12;
    public static String taskValue13;
    public static String taskValue14;
    public static String taskValue15;
    public static String taskValue16;
    public static String taskValue17;
    public static String taskValue18;
    public static String taskValue19;
    public static String taskValue20;
    public static String taskValue21;
    public static String taskValue22;
    public static String taskValue23;
    public static String taskValue24;
    public static String taskValue25;
    public static String taskValue26;
    public static String taskValue27;
    public static String taskValue28;
    public static String taskValue29;
    public static String taskValue30;
    public static String taskValue31;
    public static String taskValue32;
    public static String taskValue33;
}
