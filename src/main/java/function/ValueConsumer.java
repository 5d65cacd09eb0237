/*
 * Callback that accepts one untyped value.
 */
package function;

public interface ValueConsumer {
    void accept(Object value);
}
