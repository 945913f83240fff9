// Stand-in for Minecraft's client options: only the language code.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
