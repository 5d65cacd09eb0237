// Stand-in for the lifecycle library's registry, under its shrunk name: e() takes an event and
// keeps the state it leads to.
package androidx.lifecycle;

public final class s_2 {
    public String state = "RESUMED";

    public void e(j_2 event) {
        // Unlike the library's registry, this one tells no observers.
        state = event == j_2.ON_PAUSE ? "STARTED" : "CREATED";
    }
}
