/*
 * One static value shared by every screen; it stays zero until something sets it.
 */
package unnamed;

/**
 * How many photos one pick may select.
 */
public class SelectionConfig {
    public static int limit;
}
