package io.getstream.chat.android.compose;

/**
 * Array resource identifiers of the compose module.
 */
public abstract class R$array {
    /**
     * Like every field in these classes this is a compile-time int constant, so javac copies the
     * number into each class that reads it; a new value only reaches callers once they are
     * recompiled.
     */
    public static final int stream_compose_avatar_gradient_colors = 2130903044;
}
