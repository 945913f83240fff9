// Stand-in for Forge: the loading context of the mod being constructed, and Forge's loader part.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final String modId;
    private final IEventBus modEventBus = new EventBus();

    private FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public String getActiveNamespace() {
        return modId;
    }

    /**
     * Loads one mod as Forge does: marks its @Mod id loaded, makes a new context current for it and
     * constructs its class.
     */
    public static Object loadMod(Class<?> modClass) throws ReflectiveOperationException {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().loaded.add(modId);
        current = new FMLJavaModLoadingContext(modId);
        return modClass.getDeclaredConstructor().newInstance();
    }
}
