/*
 * Empty holder type that declares no fields or methods.
 */
package unnamed;

public final class EncodeOptions {
}
