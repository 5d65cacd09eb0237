/*
 * Concrete session builder with nothing beyond its base's lists.
 */
package core;

public final class SessionBuilder extends SessionBuilderBase {
}
