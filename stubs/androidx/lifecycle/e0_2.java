// Stand-in for the lifecycle library's process owner, under its shrunk name: a counts the started
// activities, b the resumed ones, c tells that ON_PAUSE was sent, d that ON_STOP was.
package androidx.lifecycle;

public final class e0_2 {
    public final s_2 f = new s_2();
    public int a;
    public int b;
    public boolean c;
    public boolean d;
}
