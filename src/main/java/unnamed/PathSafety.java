package unnamed;

public final class PathSafety {
    // A safe path stays strictly inside the directory it is joined to.
    public static boolean isSafeRelativePath(String path) {
        if (path.isEmpty() || path.startsWith("/")) {
            return false;
        }

        for (String segment : path.split("/", -1)) {
            if (segment.equals(".") || segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
