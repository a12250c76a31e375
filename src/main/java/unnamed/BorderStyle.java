/*
 * Three border line styles as enum constants: solid, dashed and dotted.
 */
package unnamed;

public enum BorderStyle {
    SOLID, DASHED, DOTTED
}
