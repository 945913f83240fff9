// Stand-in for Minecraft's client options: only the language code, by its SRG name.
package net.minecraft.client;

public class Options {
    public String f_92075_ = "en_us";
}
