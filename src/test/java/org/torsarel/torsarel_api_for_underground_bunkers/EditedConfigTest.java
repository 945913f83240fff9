/*
 * Rewrites the config before each start, so only the keys named in the text change, and
 * createConfig gives every other key its default. Each start replaces the values left by the
 * previous one in the same JVM.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;

import org.junit.jupiter.api.Test;

/** A dedicated server started again with each edited config file. */
class EditedConfigTest {
    @Test
    void editedValuesShapeTheFiles() throws Exception {
        // The property is set only around start and is cleared before the asserts, so the true
        // debugMode below must have been taken during start.
        System.setProperty("torsarel_api.debug", "true");
        Worldgen.start("""
                DisableSpawners = true
                BunkersSpacing = 40
                BunkersSeparation = -1
                BunkersBiomes = ["minecraft:desert"]
                """, "server");
        System.clearProperty("torsarel_api.debug");
        assertTrue(Torsarel_api_for_underground_bunkers.debugMode);
        JsonArray biomes = Worldgen.structure().getAsJsonArray("biomes");
        assertEquals(1, biomes.size());
        assertEquals("minecraft:desert", biomes.get(0).getAsString());
        assertEquals(40, Worldgen.placement().get("spacing").getAsInt());
        // The test expects -1 to be refused and the default 20 kept, as createConfig does for a
        // value outside its range, while spacing 40 is accepted.
        assertEquals(20, Worldgen.placement().get("separation").getAsInt());
        // With DisableSpawners the spawner pool has no elements and falls back to minecraft:empty.
        assertEquals(0, Worldgen.spawners().getAsJsonArray("elements").size());
        assertEquals("minecraft:empty", Worldgen.spawners().get("fallback").getAsString());
    }

    @Test
    void disabledStructuresOrBunkersGiveNoBiomes() throws Exception {
        Worldgen.start("DisableStructures = true\n", "server");
        assertFalse(Torsarel_api_for_underground_bunkers.spawnStructures);
        assertEquals(0, Worldgen.structure().getAsJsonArray("biomes").size());

        // BunkersSpawning = false leaves spawnStructures true yet still empties the biome list, so
        // either switch alone removes the bunker from every biome.
        Worldgen.start("BunkersSpawning = false\n", "server");
        assertTrue(Torsarel_api_for_underground_bunkers.spawnStructures);
        assertEquals(0, Worldgen.structure().getAsJsonArray("biomes").size());
    }
}
