/*
 * Output holder type that adds nothing.
 */
package effects;

public final class EffectOutput extends rendering.OutputHolder {
}
