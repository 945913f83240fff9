/*
 * Starts as a client, with no server argument, so the config comments follow the language option.
 * It then restarts with another language to check that the file is rewritten each time.
 */
package org.torsarel.torsarel_api_for_underground_bunkers;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Clients started in several languages. */
class LanguageTest {
    @Test
    void theClientLanguageDescribesTheConfig() throws Exception {
        Worldgen.start("", "ru_ru");
        assertTrue(Files.readString(Worldgen.CONFIG).contains("# Отключает спавн спавнеров."));

        Worldgen.start("", "it_it");
        assertTrue(Files.readString(Worldgen.CONFIG).contains("# Disattiva lo spawn degli spawner."));
    }

    @Test
    void anUnknownLanguageGivesEnglishAndAnUnknownKeyTheKey() throws Exception {
        // de_de has no text of its own, so the comments fall back to English, and getText returns
        // an unknown key unchanged.
        Worldgen.start("", "de_de");
        assertTrue(Files.readString(Worldgen.CONFIG).contains("# Disables the spawn of the spawners."));
        assertEquals("description99", Torsarel_api_for_underground_bunkers.getText("description99"));
    }
}
