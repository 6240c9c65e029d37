/*
 * A plain holder with public mutable fields; cover is a file path that the album list loads as a
 * File.
 */
package unnamed;

/**
 * One image bucket: its name and the path of its cover image.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
