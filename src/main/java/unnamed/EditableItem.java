/*
 * StickerView implements it: true shows its frame and handles, and false hides them and turns the
 * handles off.
 */
package unnamed;

/**
 * An item on the editor's canvas that can be put in and out of edit state.
 */
public interface EditableItem {
    void setInEdit(boolean inEdit);
}
