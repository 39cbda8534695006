/*
 * Exposes sixty-seven static String fields as process-wide storage for values that other code
 * writes and reads. The class computes nothing itself, so what each value means and when it is set
 * depend entirely on the code that assigns it.
 */
package io.getstream.chat.android.client.attachment.worker.constants;

/**
 * The fields are neither final nor volatile, so they can be reassigned at any time. A write made
 * on one thread is guaranteed visible to another only when the two threads are ordered by some
 * synchronization, such as a shared lock.
 */
public class AttachmentWorkerConstants {
    /**
     * Like every field in this class, this one starts as null because nothing assigns it during
     * class initialization.
     */
    public static String workerValue01;
    public static String workerValue02;
    public static String workerValue03;
    public static String workerValue04;
    public static String workerValue05;
    public static String workerValue06;
    public static String workerValue07;
    public static String workerValue08;
    public static String workerValue09;
    public static String workerValue10;
    public static String workerValue11;
    public static String workerValue12;
    public static String workerValue13;
    public static String workerValue14;
    public static String workerValue15;
    public static String workerValue16;
    public static String workerValue17;
    public static String workerValue18;
    public static String workerValue19;
    public static String workerValue20;
    public static String workerValue21;
    public static String workerValue22;
    public static String workerValue23;
    public static String workerValue24;
    public static String workerValue25;
    public static String workerValue26;
    public static String workerValue27;
    public static String workerValue28;
    public static String workerValue29;
    public static String workerValue30;
    public static String workerValue31;
    public static String workerValue32;
    public static String workerValue33;
    /**
     * Suffixes run without gaps from 01 to 67 and are always two digits wide, so sorting the field
     * names as text matches their numeric order.
     */
    public static String workerValue34;
    public static String workerValue35;
    public static String workerValue36;
    public static String workerValue37;
    public static String workerValue38;
    public static String workerValue39;
    public static String workerValue40;
    public static String workerValue41;
    public static String workerValue42;
    public static String workerValue43;
    public static String workerValue44;
    public static String workerValue45;
    public static String workerValue46;
    public static String workerValue47;
    public static String workerValue48;
    public static String workerValue49;
    public static String workerValue50;
    public static String workerValue51;
    public static String workerValue52;
    public static String workerValue53;
    public static String workerValue54;
    public static String workerValue55;
    public static String workerValue56;
    public static String workerValue57;
    public static String workerValue58;
    public static String workerValue59;
    public static String workerValue60;
    public static String workerValue61;
    public static String workerValue62;
    public static String workerValue63;
    public static String workerValue64;
    public static String workerValue65;
    public static String workerValue66;
    public static String workerValue67;
}
