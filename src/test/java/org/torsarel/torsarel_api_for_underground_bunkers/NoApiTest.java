/*
 * Deletes the config first, so its absence shows that the add-on wrote nothing without
 * torsarel_api. registeredMods is static and start never clears it, so the last check holds only
 * if no earlier start in this JVM loaded the API.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.torsarel.example.RunMod;
import org.torsarel.torsarel_api.Torsarel_api;

class NoApiTest {
    @Test
    void startsWithoutTheApiAndDoesNothingElse() throws Exception {
        Files.deleteIfExists(Worldgen.CONFIG);
        RunMod.start("server", "no-api");
        assertNull(Torsarel_api_for_underground_bunkers.TorsarelAPInstance);
        assertFalse(Files.exists(Worldgen.CONFIG));
        assertTrue(Torsarel_api.registeredMods.isEmpty());
    }
}
