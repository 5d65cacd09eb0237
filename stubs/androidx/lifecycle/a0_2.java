// Stand-in for the lifecycle library's observer, under its shrunk name.
package androidx.lifecycle;

public interface a0_2 {
    void a(Object value);
}
