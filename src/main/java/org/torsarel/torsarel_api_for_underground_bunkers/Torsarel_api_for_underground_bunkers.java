/*
 * Forge mod entry point that, when the torsarel_api mod is loaded, talks to it only through
 * reflection to register a config and to supply generated worldgen JSON for the
 * underground_bunkers namespace. The constructor fills the translation maps, looks up the API
 * object and its getVersion and getValue methods, and then calls createConfig and registerMod in
 * that order. Without the API none of those steps run. The static methods handle resources:
 * getResources and isResourceListened expose directory and file paths, handleResource maps a
 * directory to its single file, and getJson builds that file's text from live config values
 * through getValueMethod. onConfigLoaded later refreshes debugMode and spawnStructures, shared
 * static state that getJson and the loggers read.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(Torsarel_api_for_underground_bunkers.MODID)
public class Torsarel_api_for_underground_bunkers {
    /**
     * Id under which Forge loads this mod; onConfigLoaded compares config events against it.
     */
    public static final String MODID = "torsarel_api_for_underground_bunkers";
    /**
     * Namespace written into every generated resource location and used as the prefix of every
     * config key, for example "underground_bunkers:BunkersSpacing".
     */
    public static final String originalMODID = "underground_bunkers";
    /**
     * Config name passed to the API's createConfig together with originalMODID.
     */
    public static final String configName = "undergroundBunkers";
    /**
     * Fully qualified name of this class, handed to the API's registerMod.
     */
    public static final String modMainFile = "org.torsarel.torsarel_api_for_underground_bunkers.Torsarel_api_for_underground_bunkers";
    private static final Gson GSON = new Gson();
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * API object returned by the API class's static getAPI; it stays null when torsarel_api is
     * missing or the reflective lookup fails, and every later reflective call depends on it.
     */
    public static Object TorsarelAPInstance = null;
    public static Method getVersion=null;
    public static Method getValue=null;
    /**
     * Starts as true, so the constructor and createConfig log verbosely until onConfigLoaded
     * overwrites it with the API's setting.
     */
    public static boolean debugMode = true;
    /**
     * Chooses the translation map in getText; only a client replaces it with the game's language
     * code, so a dedicated server keeps en_us.
     */
    public static String language = "en_us";
    /**
     * Maps a language code to its key/text map, and is filled at the end of the constructor's
     * translation block. Every map uses the keys description0 to description8.
     */
    public static final Map<String, Map<String, String>> translations = new HashMap<>();
    public static final Map<String, String> enTranslations = new HashMap<>();
    public static final Map<String, String> ruTranslations = new HashMap<>();
    public static final Map<String, String> itTranslations = new HashMap<>();

    /**
     * Resource directories, returned by getResources; each one maps to exactly one file in
     * listOfResourcesToReturn through handleResource.
     */
    public static List<String> listOfResources = List.of("worldgen/structure", "worldgen/structure_set", "worldgen/template_pool");
    /**
     * Full file paths that isResourceListened matches exactly and that getJson knows how to build.
     */
    public static List<String> listOfResourcesToReturn = List.of("worldgen/structure/underground_bunker.json",
            "worldgen/structure_set/minor_structures.json", "worldgen/template_pool/underground_bunker/underground_bunker_spawners.json");
    /**
     * Cleared when the DisableStructures config value is true; getJson then gives the bunker
     * structure no biomes.
     */
    public static boolean spawnStructures = true;
    /**
     * Uses the same pool name as defaultSpawnerJson so it replaces that pool. No elements and the
     * "minecraft:empty" fallback mean no spawner pieces are placed.
     */
    public static String emptySpawnersJson = """
            {
              "name": "underground_bunkers:underground_bunker/underground_bunker_spawners",
              "fallback": "minecraft:empty",
              "elements": []
            }
            
            """;
    /**
     * Spawner pool with three pieces of weight 1 each, so each piece has a 1 in 3 chance. The
     * terminators pool serves as the fallback instead of minecraft:empty.
     */
    public static String defaultSpawnerJson = """
            {
              "name": "underground_bunkers:underground_bunker/underground_bunker_spawners",
              "fallback": "underground_bunkers:underground_bunker/underground_bunker_terminators",
              "elements": [
                {
                  "weight": 1,
                  "element": {
                    "location": "underground_bunkers:underground_bunker/underground_bunkers_spawner_0",
                    "processors": "underground_bunkers:underground_bunker_processor",
                    "projection": "rigid",
                    "element_type": "minecraft:single_pool_element"
                  }
                },
                {
                  "weight": 1,
                  "element": {
                    "location": "underground_bunkers:underground_bunker/underground_bunkers_spawner_1",
                    "processors": "underground_bunkers:underground_bunker_processor",
                    "projection": "rigid",
                    "element_type": "minecraft:single_pool_element"
                  }
                },
                {
                  "weight": 1,
                  "element": {
                    "location": "underground_bunkers:underground_bunker/underground_bunkers_spawner_2",
                    "processors": "underground_bunkers:underground_bunker_processor",
                    "projection": "rigid",
                    "element_type": "minecraft:single_pool_element"
                  }
                }
              ]
            }
            
            """;

    public Torsarel_api_for_underground_bunkers() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
        context.getModEventBus();
        // Registers this instance on the Forge event bus, while the next line attaches
        // onConfigLoaded to the mod bus, where config loading events are posted.
        MinecraftForge.EVENT_BUS.register(this);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigLoaded);

        enTranslations.put("description0", "Config selected language: en_us.");
        enTranslations.put("description1", "Average distance between two neighboring generation attempts.");
        enTranslations.put("description2", "Minimum distance between two neighboring attempts.");
        enTranslations.put("description3", "Defines the list of biomes where this structure can spawn.");
        enTranslations.put("description4", "Turn off all structures?");
        enTranslations.put("description5", "Whether the structure will appear.");
        enTranslations.put("description6", "Include undefined structures. (structures that originally had only a template or the author did not add their appearance)");
        enTranslations.put("description7", "Disables the spawn of the named custom zombie for this structure.");
        enTranslations.put("description8", "Disables the spawn of the spawners.");

        ruTranslations.put("description0", "Config selected language: ru_ru.");
        ruTranslations.put("description1", "Среднее расстояние между двумя соседними попытками генерации.");
        ruTranslations.put("description2", "Минимальное расстояние между двумя соседними попытками.");
        ruTranslations.put("description3", "Биомы в которых будут появляться эта структура.");
        ruTranslations.put("description4", "Выключить все структуры?");
        ruTranslations.put("description5", "Будет ли появляться структура.");
        ruTranslations.put("description6", "Включить недобавленные структуры. (структуры у которых изначально была только заготовка или автор не добавил их появление)");
        ruTranslations.put("description7", "Отключает спавн кастомного зомби с именем для этой структуры.");
        ruTranslations.put("description8", "Отключает спавн спавнеров.");

        itTranslations.put("description0", "Config selected language: it_it.");
        itTranslations.put("description1", "Distanza media tra due tentativi di generazione ravvicinati.");
        itTranslations.put("description2", "Distanza minima tra due tentativi di generazione ravvicinati.");
        itTranslations.put("description3", "Definisce la lista di biomi dove puo generarsi questa struttura.");
        itTranslations.put("description4", "Rimuovere ogni struttura?");
        itTranslations.put("description5", "Definisce se la struttura apparirà.");
        itTranslations.put("description6", "Includere strutture indefinite (Strutture che originalmente erano solo template o che lo sviluppatore non ne ha aggiunto l'apparizione)"); // включить недобавленные структуры...
        itTranslations.put("description7", "Disattiva lo spawn dello zombie personalizzato con nome per questa struttura."); // Disables the spawn of the named custom zombie for this structure.
        itTranslations.put("description8", "Disattiva lo spawn degli spawner.");


        translations.put("en_us", enTranslations);
        translations.put("ru_ru", ruTranslations);
        translations.put("it_it", itTranslations);
        // The API is checked by mod id before Class.forName, so a missing dependency only logs an
        // error and does not throw.
        if (ModList.get().isLoaded("torsarel_api")) {
            if (debugMode) LOGGER.info("mod torsarel_api is founded. access to API...");
            try {
                var clazz = Class.forName("org.torsarel.torsarel_api.Torsarel_api");
                if (debugMode) LOGGER.info("clazz: " + clazz + " is loaded: true");
                // getAPI is static, so it is invoked with a null receiver. Any failure here is
                // only printed, which leaves TorsarelAPInstance null and skips the whole setup
                // block below.
                TorsarelAPInstance = clazz.getMethod("getAPI").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOGGER.error("mod torsarel_api is not loaded.");
        }
        // getVersion and getValue are resolved before createConfig and registerMod because
        // getValueMethod and every JSON builder read the static getValue. Without torsarel_api
        // nothing below runs, so config, registration and getValue stay unset.
        if (TorsarelAPInstance != null) {
            try {
                getVersion = TorsarelAPInstance.getClass().getMethod("getVersion");
                getValue = TorsarelAPInstance.getClass().getMethod("getValue", String.class);
                // Minecraft.getInstance exists only on the client, so the language lookup is
                // limited to that side.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    language = Minecraft.getInstance().options.languageCode;
                }
                // The return type is checked before the cast so that an API with a non-integer
                // getVersion logs an error instead of throwing a ClassCastException.
                if (getVersion.getReturnType() == int.class || getVersion.getReturnType() == Integer.class) {
                    int apiVersion = (Integer) getVersion.invoke(TorsarelAPInstance);
                    LOGGER.info("API version is " + apiVersion);
                }
                else {
                    LOGGER.error("Method getAPIVersion must return Integer");
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Reflection failures at this point abort mod construction with an unchecked
                // exception, because config and registration cannot work without these methods.
                throw new RuntimeException("Error: " + e);
            }

            LOGGER.info("Mod torsarel_api_for_underground_bunkers (underground_bunkers) is loaded");
            createConfig();
            registerMod(context);
        }

    }
    /**
     * Handles only the loading event whose config belongs to MODID. It replaces the default debug
     * flag and derives spawnStructures, so JSON requested before this event still sees
     * spawnStructures as true.
     */
    public void onConfigLoaded(ModConfigEvent.Loading event) {
        if (event.getConfig().getModId().equals(MODID)) {
            try {
                debugMode = (boolean) TorsarelAPInstance.getClass().getMethod("isDebugMode").invoke("torsarel_api");
                // The config value is negated, so DisableStructures = true gives spawnStructures =
                // false.
                spawnStructures = !(boolean) getValueMethod("DisableStructures");
                if (debugMode) LOGGER.info("debug mode enabled (torsarel_api_for_underground_bunkers)");
                if (debugMode) LOGGER.info("Data: spawnStructures: "+spawnStructures+", language:"+language);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Builds the config specification and passes it to the API. Each entry maps a key to [type,
     * description, default, minimum, maximum], with null where no bound applies. A LinkedHashMap
     * keeps the keys in insertion order for the API.
     */
    public void createConfig() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
        Map<String, List<Object>> configParams = new LinkedHashMap<>();
        if (debugMode) LOGGER.info(getText("description0"));

        // Descriptions come from getText, so the config comments follow the language read in the
        // constructor; on a server they are always English.
        configParams.put("DisableStructures", Arrays.asList(Boolean.class, getText("description4"), false, null, null)); // Отключить структуры
        configParams.put("DisableSpawners", Arrays.asList(Boolean.class, getText("description8"), false, null, null));

        configParams.put("BunkersSpawning", Arrays.asList(Boolean.class, getText("description5"), true, null, null));
        // Default spacing 25 and separation 20 keep separation below spacing, which Minecraft's
        // random_spread placement requires. The 0 to 4096 bounds do not enforce that relationship
        // between the two values.
        configParams.put("BunkersSpacing", Arrays.asList(Integer.class, getText("description1"), 25, 0, 4096));
        configParams.put("BunkersSeparation", Arrays.asList(Integer.class, getText("description2"), 20, 0, 4096));
        // Default biome list, used when the BunkersBiomes value has not been changed in the
        // config.
        configParams.put("BunkersBiomes", Arrays.asList(List.class, getText("description3"), List.of(
                "minecraft:dark_forest",
                "minecraft:sunflower_plains",
                "minecraft:desert",
                "minecraft:plains",
                "minecraft:snowy_plains",
                "minecraft:meadow"
        ), null, null));


        try {
            Method createConfigMethod = TorsarelAPInstance.getClass().getMethod("createConfig", String.class, String.class, FMLJavaModLoadingContext.class, Map.class);
            if (debugMode) LOGGER.warn("Method createConfig: " + createConfigMethod);
            // The API receives originalMODID, not MODID, which is why every getValueMethod key is
            // prefixed with underground_bunkers.
            createConfigMethod.invoke(TorsarelAPInstance, originalMODID, configName, context, configParams);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Maps a resource directory to the one file this mod builds in it, for example
     * "worldgen/structure" becomes ["worldgen/structure/underground_bunker.json"]. Any other path
     * returns an empty list, never null.
     */
    public static List<String> handleResource(String path) {
        List<String> data = new ArrayList<>();
        if (path.equals("worldgen/structure_set")) {
            data.add("worldgen/structure_set/minor_structures.json");
        } else if (path.equals("worldgen/structure")) {
            data.add("worldgen/structure/underground_bunker.json");
        } else if (path.equals("worldgen/template_pool")) {
            data.add("worldgen/template_pool/underground_bunker/underground_bunker_spawners.json");
        }
        if (debugMode) LOGGER.info("handle resource: input: "+path+", output: "+data+" (torsarel_api_for_underground_bunkers)");
        return data;
    }
    /**
     * Returns the generated text for one listened file path. Every branch except the default reads
     * live config values through getValueMethod, so the API must be set up first. An unknown path
     * returns null.
     */
    public static String getJson(String jsonFileName) {
        if (debugMode) LOGGER.info("getJsonMethod (torsarel_api_for_underground_bunkers)");
        switch (jsonFileName) {
            case "worldgen/template_pool/underground_bunker/underground_bunker_spawners.json": {
                // DisableSpawners = true swaps in the empty pool under the same pool name, which
                // removes spawner pieces without breaking jigsaw references to that pool.
                if ((Boolean) getValueMethod("DisableSpawners")) {
                    return emptySpawnersJson;
                }
                return defaultSpawnerJson;
            }
            case "worldgen/structure/underground_bunker.json": {
                // An empty biome list is kept unless both spawnStructures and BunkersSpawning are
                // true. createStructureJson then writes "biomes": [], so the structure matches no
                // biome and does not generate.
                List<String> biomes = List.of();

                if (spawnStructures && (Boolean) getValueMethod("BunkersSpawning")) {
                    biomes = (List<String>) getValueMethod("BunkersBiomes");
                }
                return createStructureJson("underground_bunker/underground_bunker_start",
                        biomes);
            }
            case "worldgen/structure_set/minor_structures.json": {
                // The set id "Bunkers" makes createStructureSetJson read BunkersSpacing and
                // BunkersSeparation. The fixed salt keeps placement stable for a given world seed.
                return createStructureSetJson("underground_bunker", "Bunkers", 734441625);
            }
            default: {
                return null;
            }
        }
    }
    /**
     * Builds a jigsaw structure by joining the biomes into a quoted, comma-separated list placed
     * between two text blocks. For example, ["minecraft:plains", "minecraft:desert"] becomes
     * "minecraft:plains", "minecraft:desert". The start pool becomes
     * underground_bunkers:<nameLocation>. The spawn override allows zombies in groups of 1 to 4
     * inside the whole bounding box.
     */
    public static String createStructureJson(String nameLocation, List<String> biomes) {
        StringBuilder biomesJson = new StringBuilder();
        for (int i = 0; i < biomes.size(); i++) {
            biomesJson.append("\"").append(biomes.get(i)).append("\"");
            // The separator is left off after the last entry so the JSON array has no trailing
            // comma. A single biome yields just "minecraft:plains".
            if (i < biomes.size() - 1) {
                biomesJson.append(", ");
            }
        }
        String data = """
                {
                  "type": "minecraft:jigsaw",
                  "start_pool": "%s:%s",
                  "size": 6,
                  "max_distance_from_center": 106,
                  "step": "underground_structures",
                  "terrain_adaptation": "bury",
                  "start_height": {
                    "absolute": -20
                  },
                  "biomes": [
                """.formatted(Torsarel_api_for_underground_bunkers.originalMODID, nameLocation)
                +
                biomesJson.toString()
                +
                """
                          ],
                          "use_expansion_hack": false,
                          "spawn_overrides": {
                                      "monster": {
                                        "bounding_box": "full",
                                        "spawns": [
                                          {
                                            "type": "minecraft:zombie",
                                            "weight": 1,
                                            "minCount": 1,
                                            "maxCount": 4
                                          }
                                        ]
                                      }
                                    }
                        }
                        """;
        if (debugMode) LOGGER.info("createStructure by torsarel_api_for_underground_bunkers returns: "+data);
        return data;
    }
    /**
     * Fills a random_spread placement from config values built from configName, for example
     * "Bunkers" reads BunkersSpacing and BunkersSeparation. With the defaults this writes spacing
     * 25 and separation 20. The values are inserted through %s, so whatever object getValue
     * returns is written using its string form.
     */
    public static String createStructureSetJson(String nameLocation, String configName, int salt) {
        String data = """
            {
              "structures": [
                {
                  "structure": "%s:%s",
                  "weight": 1
                }
              ],
              "placement": {
                "type": "minecraft:random_spread",
                "spacing": %s,
                "separation": %s,
                "salt": %s
              }
            }
            """.formatted(originalMODID, nameLocation,
                getValueMethod(String.format("%sSpacing", configName)),
                getValueMethod(String.format("%sSeparation", configName)),
                salt);
        // The debug log names only the separation key, although spacing is read the same way.
        if (debugMode) LOGGER.info("createStructureSet by torsarel_api_for_underground_bunkers returns: "+data+" [config: "+String.format("%sSeparation", configName)+" ]");
        return data;
    }
    /**
     * Builds a template pool with Gson, named underground_bunkers:<name>, with minecraft:empty as
     * its fallback and exactly one element from createElement.
     */
    public static String createTemplatePoolJson(String name, String structureName) {
        JsonObject root = new JsonObject();

        root.addProperty("name", String.format("%s:%s", originalMODID, name));
        root.addProperty("fallback", "minecraft:empty");

        JsonArray elements = new JsonArray();

        JsonObject element = createElement(structureName);

        elements.add(element);
        root.add("elements", elements);
        return GSON.toJson(root);
    }


    /**
     * Matching is exact on the full file path, so a directory such as "worldgen/structure" returns
     * false.
     */
    public static boolean isResourceListened(String path) {
        return listOfResourcesToReturn.contains(path);
    }
    public static List<String> getResources() {
        return listOfResources;
    }

    /**
     * Looks up the text with two fallbacks. An unknown language falls back to English, and an
     * unknown key returns the key itself. For example, language "de_de" with "description4" gives
     * the English text, and "description9" gives "description9".
     */
    public static String getText(String key) {
        Map<String, String> selectedTranslations = translations.getOrDefault(language, enTranslations);
        return selectedTranslations.getOrDefault(key, key);
    }
    /**
     * Shortcut that reads the variable under the originalMODID namespace.
     */
    public static Object getValueMethod(String varName) {
        return getValueMethod(varName, originalMODID);
    }
    /**
     * The key is the mod id and the variable joined by a colon, so "BunkersSpacing" is read as
     * "underground_bunkers:BunkersSpacing". getValue is only assigned in the constructor when
     * torsarel_api is present; before that, invoking it throws NullPointerException. Reflection
     * errors are logged and rethrown unchecked.
     */
    public static Object getValueMethod(String varName, String modID) {
        try {
            return getValue.invoke("torsarel_api", modID+":"+varName);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LOGGER.error("variable: " + varName + " is not found");
            throw new RuntimeException(e);
        }
    }
    /**
     * Builds one pool entry with weight 100: a rigid single_pool_element at the given location.
     * Its inline processor list holds one block_ignore processor, which keeps structure blocks
     * from being placed when the piece is placed.
     */
    public static JsonObject createElement(String location) {
        JsonObject element = new JsonObject();
        element.addProperty("weight", 100);

        JsonObject elementDetails = new JsonObject();
        elementDetails.addProperty("element_type", "minecraft:single_pool_element");
        elementDetails.addProperty("location", location);
        elementDetails.addProperty("projection", "rigid");

        JsonArray blocks = new JsonArray();
        JsonObject structureBlock = new JsonObject();
        structureBlock.addProperty("Name", "minecraft:structure_block");
        blocks.add(structureBlock);

        JsonArray processorArray = new JsonArray();
        JsonObject processor = new JsonObject();
        processor.addProperty("processor_type", "minecraft:block_ignore");
        processor.add("blocks", blocks);

        processorArray.add(processor);
        JsonObject processors = new JsonObject();
        processors.add("processors", processorArray);

        elementDetails.add("processors", processors);
        element.add("element", elementDetails);

        return element;
    }

    /**
     * Registers this mod with the API, passing the namespace and this class's fully qualified
     * name. Reflection failures are rethrown unchecked, as in createConfig.
     */
    public void registerMod(FMLJavaModLoadingContext context) {
        try {
            Method registerModMethod = TorsarelAPInstance.getClass().getMethod("registerMod", String.class, String.class);
            registerModMethod.invoke("torsarel_api_for_underground_bunkers", originalMODID, modMainFile);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


}
