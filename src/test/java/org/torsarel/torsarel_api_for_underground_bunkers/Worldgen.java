/*
 * Test helper: start writes the given TOML text to the config file before starting the mod, and
 * the readers parse the JSON the add-on serves for three worldgen files.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.torsarel.example.RunMod;

/** Starts the mod through the example with a config file written beforehand, and reads what it gives. */
class Worldgen {
    /**
     * Matches the path createConfig builds as config/<fileName>.toml for the undergroundBunkers
     * file, relative to the working directory.
     */
    static final Path CONFIG = Path.of("config", "undergroundBunkers.toml");

    static void start(String toml, String... args) throws IOException, ReflectiveOperationException {
        Files.createDirectories(CONFIG.getParent());
        // Overwriting the file before each start is what lets tests choose the values;
        // createConfig then loads it, replaces wrong or missing values and saves it back.
        Files.writeString(CONFIG, toml);
        RunMod.start(args);
    }

    static JsonObject json(String file) {
        return JsonParser.parseString(Torsarel_api_for_underground_bunkers.getJson(file)).getAsJsonObject();
    }

    static JsonObject structure() {
        return json("worldgen/structure/underground_bunker.json");
    }

    static JsonObject placement() {
        // Spacing, separation and salt sit in the placement object of the minor_structures set.
        return json("worldgen/structure_set/minor_structures.json").getAsJsonObject("placement");
    }

    static JsonObject spawners() {
        return json("worldgen/template_pool/underground_bunker/underground_bunker_spawners.json");
    }
}
