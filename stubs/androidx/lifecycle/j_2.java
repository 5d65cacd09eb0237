// Stand-in for the lifecycle library's events, under its shrunk name.
package androidx.lifecycle;

/**
 * The library's enum also has ON_CREATE, ON_START, ON_RESUME, ON_DESTROY and ON_ANY.
 */
public enum j_2 {
    ON_PAUSE,
    ON_STOP
}
