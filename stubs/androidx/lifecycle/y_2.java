// Stand-in for the lifecycle library's source entry of a merged live value, under its shrunk
// name: it observes source a and passes each value on to b.
package androidx.lifecycle;

public final class y_2 implements a0_2 {
    public final z_2 a;
    public final a0_2 b;

    public y_2(z_2 a, a0_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void a(Object value) {
        // Every value is passed on, while the library's source skips versions it has already seen.
        b.a(value);
    }
}
