package unnamed;

/** MediaPickerContract maps by ordinal: 0 is a file, 1 a directory. */
public enum PickerType {
    FILE,
    DIRECTORY
}
