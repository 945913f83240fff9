// Stand-in for Minecraft's client: only its options.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return instance;
    }
}
