/*
 * Stand-in for the device's dex listing (a host stand-in, not app code). Robolectric runs no dex,
 * so Sugar's DexFile.entries() would fail; here it lists the classes compiled into the folder that
 * holds the Application class, which is what the app's dex would hold.
 */
package dexfile;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        // Every instance lists the same classes, whatever dex it opened, unlike Android's DexFile.
        Class<? extends Application> app = RuntimeEnvironment.getApplication().getClass();
        String path = app.getResource(app.getSimpleName() + ".class").toURI().getPath();
        File root = new File(path.substring(0, path.length() - (app.getName() + ".class").length()));
        List<String> names = new ArrayList<>();
        list(root, "", names);
        return Collections.enumeration(names);
    }

    private static void list(File dir, String pkg, List<String> names) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                list(f, pkg + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class")) {
                names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}
