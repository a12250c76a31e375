/*
 * Two-method contract: trimMemory receives an int level, and clearMemory takes no arguments.
 */
package unnamed;

public interface MemoryTrimmable {
    void trimMemory(int level);
    void clearMemory();
}
