/*
 * Starts a dedicated server once for the whole class with an empty config file, then checks what
 * the mod made of it: its registration with torsarel_api, the config file rewritten with every
 * default, the worldgen JSON derived from those defaults, how resource paths are routed, and the
 * template pool builder. The client options name ru_ru, yet the test expects English comments, so
 * on a dedicated server the config text does not follow that option.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import static org.junit.jupiter.api.Assertions.*;
import static org.torsarel.torsarel_api_for_underground_bunkers.Torsarel_api_for_underground_bunkers.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.Torsarel_api;

/** A dedicated server, whose options name another language, started with an empty config file. */
class DefaultConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Worldgen.start("", "server", "ru_ru");
    }

    @Test
    void registersAndWritesTheDefaultsInOrderInEnglish() throws Exception {
        // Only the add-on appears, mapped to its main class name; torsarel_api itself is not
        // registered.
        assertEquals(Map.of("underground_bunkers", modMainFile), Torsarel_api.registeredMods);
        // Blank lines are dropped, so this checks only comment and value lines. They must come in
        // the order the params were given, each description written as the comment above its key.
        assertEquals(List.of(
                "# Turn off all structures?", "DisableStructures = false",
                "# Disables the spawn of the spawners.", "DisableSpawners = false",
                "# Whether the structure will appear.", "BunkersSpawning = true",
                "# Average distance between two neighboring generation attempts.", "BunkersSpacing = 25",
                "# Minimum distance between two neighboring attempts.", "BunkersSeparation = 20",
                "# Defines the list of biomes where this structure can spawn.",
                "BunkersBiomes = [\"minecraft:dark_forest\", \"minecraft:sunflower_plains\", \"minecraft:desert\", \"minecraft:plains\", \"minecraft:snowy_plains\", \"minecraft:meadow\"]"),
                Files.readAllLines(Worldgen.CONFIG).stream().filter(line -> !line.isBlank()).toList());
        // debugMode is false because the torsarel_api.debug property is unset, and spawnStructures
        // is true because DisableStructures stays false.
        assertFalse(debugMode);
        assertTrue(spawnStructures);
    }

    @Test
    void defaultWorldgenFiles() {
        JsonObject structure = Worldgen.structure();
        assertEquals("underground_bunkers:underground_bunker/underground_bunker_start", structure.get("start_pool").getAsString());
        // The six biomes are the six BunkersBiomes defaults, and spacing 25 and separation 20 are
        // the config defaults.
        assertEquals(6, structure.getAsJsonArray("biomes").size());
        JsonObject placement = Worldgen.placement();
        assertEquals(25, placement.get("spacing").getAsInt());
        assertEquals(20, placement.get("separation").getAsInt());
        assertEquals(734441625, placement.get("salt").getAsInt());
        // With spawners enabled the spawner pool holds three elements; EditedConfigTest expects
        // zero when they are disabled.
        assertEquals(3, Worldgen.spawners().getAsJsonArray("elements").size());
    }

    @Test
    void routesEachDirectoryToOneListenedFile() {
        // Every directory the add-on names yields exactly one file, which it listens to and
        // serves. A directory it does not name yields an empty list, and an unlisted file is
        // neither listened to nor served.
        for (String dir : getResources()) {
            List<String> files = handleResource(dir);
            assertEquals(1, files.size());
            assertTrue(isResourceListened(files.get(0)));
            assertNotNull(getJson(files.get(0)));
        }
        assertEquals(List.of(), handleResource("worldgen/biome"));
        assertFalse(isResourceListened("worldgen/structure/other.json"));
        assertNull(getJson("worldgen/structure/other.json"));
    }

    @Test
    void templatePoolHasOneElementIgnoringStructureBlocks() {
        // With these arguments the pool's name and its one element's location both come out as
        // underground_bunkers:bunker/room.
        JsonObject pool = JsonParser.parseString(createTemplatePoolJson("bunker/room", "underground_bunkers:bunker/room")).getAsJsonObject();
        assertEquals("underground_bunkers:bunker/room", pool.get("name").getAsString());
        assertEquals("minecraft:empty", pool.get("fallback").getAsString());
        JsonArray elements = pool.getAsJsonArray("elements");
        assertEquals(1, elements.size());
        JsonObject element = elements.get(0).getAsJsonObject();
        assertEquals(100, element.get("weight").getAsInt());
        JsonObject details = element.getAsJsonObject("element");
        assertEquals("underground_bunkers:bunker/room", details.get("location").getAsString());
        // The block_ignore processor leaves out structure_block blocks, so the template's
        // structure blocks are not placed in the world.
        JsonObject processor = details.getAsJsonObject("processors").getAsJsonArray("processors").get(0).getAsJsonObject();
        assertEquals("minecraft:block_ignore", processor.get("processor_type").getAsString());
        assertEquals("minecraft:structure_block", processor.getAsJsonArray("blocks").get(0).getAsJsonObject().get("Name").getAsString());
    }
}
