/*
 * A camera unit whose control lets state listeners be removed.
 */
package core;

public interface CameraUnit {
    Control getControl();

    interface Control {
        void removeListener(StateListener listener);
    }
}
