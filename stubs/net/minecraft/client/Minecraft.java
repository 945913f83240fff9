// Stand-in for Minecraft's client: only its options, by their SRG names.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public final Options f_91066_ = new Options();

    public static Minecraft m_91087_() {
        return instance;
    }
}
