/*
 * Two untyped slots, map and source, both null until assigned.
 */
package common;

public final class Holder {
    public Object map;
    public Object source;
}
