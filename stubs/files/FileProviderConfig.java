package files;

import java.io.File;
import java.util.Map;

/** Stand-in for AndroidX FileProvider's path strategy: the authority and its named root folders. */
public final class FileProviderConfig {
    public final String authority;
    public final Map<String, File> roots;

    public FileProviderConfig(String authority, Map<String, File> roots) {
        this.authority = authority;
        this.roots = roots;
    }

    /** True when path is root itself or lies below it. */
    public static boolean isChildPath(String path, String root) {
        String folder = root.endsWith("/") ? root : root + "/";
        return path.equals(root) || path.startsWith(folder);
    }
}
