// Stand-in for the lifecycle library's live value, under its shrunk name: d() reads the value,
// e() observes for good, i() stops observing, j() sets the value and tells every observer.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class z_2 {
    public final Set<a0_2> observers = new LinkedHashSet<>();
    public Object value;

    public Object d() {
        return value;
    }

    public void e(a0_2 observer) {
        if (observers.add(observer) && value != null) {
            observer.a(value);
        }
    }

    public void i(a0_2 observer) {
        observers.remove(observer);
    }

    /**
     * Unlike LiveData.setValue, this has no main-thread check.
     */
    public void j(Object value) {
        this.value = value;
        for (a0_2 observer : new ArrayList<>(observers)) {
            observer.a(value);
        }
    }
}
