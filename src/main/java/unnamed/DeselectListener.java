/*
 * Takes no argument, so whatever implements it must already know every item on the canvas.
 */
package unnamed;

/**
 * Takes every item on the editor's canvas out of edit state.
 */
public interface DeselectListener {
    void deselectAll();
}
