// Stand-in for Forge: the ids of the mods that the loader has loaded.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList instance = new ModList();
    public final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
