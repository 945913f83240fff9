// Stand-in for the torsarel_api mod: keeps its add-ons' configs and records the add-ons whose worldgen files it serves.
package org.torsarel.torsarel_api;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("torsarel_api")
public class Torsarel_api {
    private static Torsarel_api api;
    private static final Map<String, Object> values = new HashMap<>();
    /** Mod id to main class name of each add-on that registered itself. */
    public static final Map<String, String> registeredMods = new LinkedHashMap<>();

    public Torsarel_api() {
        api = this;
    }

    public static Torsarel_api getAPI() {
        return api;
    }

    public int getVersion() {
        return 1;
    }

    /**
     * Each entry of params is [type, description, default, min, max]. A value that is missing, of
     * another type or outside [min, max] takes the default. The file keeps the entries in the order
     * given, each with its description as its comment.
     */
    @SuppressWarnings("unchecked")
    public void createConfig(String modId, String fileName, FMLJavaModLoadingContext context, Map<String, List<Object>> params) throws IOException {
        Path path = Path.of("config", fileName + ".toml");
        Files.createDirectories(path.getParent());
        try (CommentedFileConfig file = CommentedFileConfig.builder(path).preserveInsertionOrder().sync().build()) {
            file.load();
            params.forEach((name, param) -> {
                Object value = file.remove(name);
                Object min = param.get(3), max = param.get(4);
                if (!((Class<?>) param.get(0)).isInstance(value) || min != null
                        && (((Comparable<Object>) value).compareTo(min) < 0 || ((Comparable<Object>) value).compareTo(max) > 0)) {
                    value = param.get(2);
                }
                file.set(name, value);
                file.setComment(name, " " + param.get(1));
                values.put(modId + ":" + name, value);
            });
            file.save();
        }
        context.getModEventBus().post(new ModConfigEvent.Loading(new ModConfig(context.getActiveNamespace())));
    }

    public static Object getValue(String key) {
        return values.get(key);
    }

    public static boolean isDebugMode() {
        return Boolean.getBoolean("torsarel_api.debug");
    }

    public static void registerMod(String modId, String mainClassName) {
        registeredMods.put(modId, mainClassName);
    }
}
