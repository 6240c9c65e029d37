/*
 * id doubles as the grid's item id, and path is the file loaded into the photo's cell; selected is
 * a mutable flag.
 */
package unnamed;

/**
 * One image of an album, by its media store id.
 */
public class Photo {
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public Photo(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
