// Stand-in for Forge's event bus: hands each posted event to the listeners added to it.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    // Forge scans the target for @SubscribeEvent methods; no class here has one.
    @Override
    public void register(Object target) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> consumer) {
        listeners.add((Consumer<Object>) consumer);
    }

    @Override
    public boolean post(Object event) {
        listeners.forEach(listener -> listener.accept(event));
        return false;
    }
}
