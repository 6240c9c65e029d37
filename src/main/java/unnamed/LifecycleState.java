/*
 * Callers pair start with stop; the interface itself holds no state.
 */
package unnamed;

/**
 * The lifecycle an AppComponent returns; ComponentDelegate starts and stops it.
 */
public interface LifecycleState {
    void start();

    void stop();
}
