/*
 * Holds one shared long array of a single element, which starts at zero and can be written from
 * anywhere.
 */
package unnamed;

public final class BitTables {
    public static final long[] WORDS = new long[1];
}
