// Plays the game's part: starts the mod as Forge would, then reads its worldgen files through torsarel_api as the game does.
// Arguments: a client language code such as ru_ru, or "server" for a dedicated server; "no-api" starts without torsarel_api.
package org.torsarel.example;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api_for_underground_bunkers.Torsarel_api_for_underground_bunkers;

/**
 * main starts the mod and prints every worldgen file it listens to, while the tests call start
 * alone and read the results themselves.
 */
public class RunMod {
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        start(args);
        // For each add-on in registeredMods, in registration order, the main class is loaded by
        // name. Its getResources, handleResource, isResourceListened and getJson are then called
        // reflectively with a null target, which works only because they are static.
        for (Map.Entry<String, String> mod : Torsarel_api.registeredMods.entrySet()) {
            Class<?> main = Class.forName(mod.getValue());
            Method handleResource = main.getMethod("handleResource", String.class);
            Method isResourceListened = main.getMethod("isResourceListened", String.class);
            Method getJson = main.getMethod("getJson", String.class);
            for (String dir : (List<String>) main.getMethod("getResources").invoke(null)) {
                for (String file : (List<String>) handleResource.invoke(null, dir)) {
                    if ((boolean) isResourceListened.invoke(null, file)) {
                        System.out.println("data/" + mod.getKey() + "/" + file + ":\n" + getJson.invoke(null, file));
                    }
                }
            }
        }
    }

    public static void start(String... args) throws ReflectiveOperationException {
        List<String> arguments = List.of(args);
        // Any start without "server" runs as a client, and the static dist is set again on every
        // call.
        FMLEnvironment.dist = arguments.contains("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        // An argument counts as a language code if it contains an underscore, so ru_ru does but
        // server and no-api do not. The option lives in the Minecraft singleton, so a later start
        // without such an argument keeps the earlier language.
        arguments.stream().filter(argument -> argument.contains("_")).forEach(language -> Minecraft.getInstance().options.languageCode = language);
        if (!arguments.contains("no-api")) {
            // The API is loaded first so that its id is in ModList and getAPI() is set before the
            // add-on's constructor runs. With no-api the add-on is constructed alone.
            FMLJavaModLoadingContext.loadMod(Torsarel_api.class);
        }
        FMLJavaModLoadingContext.loadMod(Torsarel_api_for_underground_bunkers.class);
    }
}
