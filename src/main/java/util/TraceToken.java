/*
 * Carries the name of a trace section that is to be ended.
 */
package util;

public final class TraceToken {
    public String name;
}
