// Stand-in do Minecraft: MinecraftServer, com contagem de ticks, jogadores e eventos de ciclo de vida.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3324;

public class MinecraftServer {

    private final class_3324 playerManager = new class_3324(this);
    private int ticks = 0;

    // Contagem de ticks
    public int method_3780() {
        return ticks;
    }

    // Gerenciador de jogadores
    public class_3324 method_3760() {
        return playerManager;
    }

    // Inicia o servidor (usado pelo host)
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    // Um tick do servidor (usado pelo host)
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    // Para o servidor (usado pelo host)
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
