/*
 * Registers Fabric callbacks for server start, server stopping, end of each server tick and player
 * join and disconnect, all from the constructor. The start callback keeps the server in a field
 * and the others only write log lines. The join and disconnect lines take the name from
 * handler.method_32311().method_5477(). The tick callback has an empty body.
 */
package com.ks.anticheat.core;

import com.ks.anticheat.KsAntiCheat;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class EventManager {

    /**
     * Holds the server passed to the SERVER_STARTED callback; it is null from construction until
     * that callback runs.
     */
    private MinecraftServer server;

    public EventManager() {
        // Fabric events keep every listener registered, so each EventManager built adds one more
        // full set and every event would be logged once per instance.
        registerEvents();
    }

    private void registerEvents() {
        // Evento: Servidor iniciou
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            this.server = server;
            KsAntiCheat.LOGGER.info("🖥️ Servidor iniciado");
        });

        // Evento: Servidor parou
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            KsAntiCheat.LOGGER.info("🛑 Salvando dados antes de parar...");
        });

        // Evento: Tick do servidor (sem ação)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
        });

        // Evento: Jogador entrou
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            KsAntiCheat.LOGGER.info("👋 Jogador {} entrou no servidor",
                    handler.method_32311().method_5477().getString());
        });

        // Evento: Jogador saiu
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            KsAntiCheat.LOGGER.info("👋 Jogador {} saiu do servidor",
                    handler.method_32311().method_5477().getString());
        });
    }
}
