// Stand-in for Forge: a config and the mod it belongs to.
package net.minecraftforge.fml.config;

public class ModConfig {
    private final String modId;

    public ModConfig(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
