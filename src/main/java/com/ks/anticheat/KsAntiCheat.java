/*
 * Server-side entry point that builds the anticheat's four managers, registers the attack,
 * movement and ping listeners, and hooks server lifecycle, tick and disconnect events. The server
 * reference is stored when the server starts, and the periodic check does nothing until then. On
 * every 20th tick the check walks the player list, throttles each player by UUID through
 * lastCheckTime, and passes that player's stored PlayerData to the detection manager. Player data
 * is dropped on disconnect and saved when the server stops.
 */
package com.ks.anticheat;

import com.ks.anticheat.core.ConfigManager;
import com.ks.anticheat.core.DataManager;
import com.ks.anticheat.core.EventManager;
import com.ks.anticheat.detection.DetectionManager;
import com.ks.anticheat.listeners.AttackListener;
import com.ks.anticheat.listeners.MovementListener;
import com.ks.anticheat.listeners.PingListener;
import com.ks.anticheat.models.PlayerData;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KsAntiCheat implements ModInitializer {

    public static final String MOD_ID = "ksanticheat";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Instância do mod (acessível globalmente) e servidor atual
    private static KsAntiCheat instance;
    /**
     * Stays null until SERVER_STARTING fires; performPeriodicCheck relies on that null to skip
     * ticks before a server exists.
     */
    private MinecraftServer server;

    /**
     * Assigned once in onInitialize; the getters return null if they are called before that.
     */
    private ConfigManager configManager;
    private DataManager dataManager;
    private DetectionManager detectionManager;
    private EventManager eventManager;

    // Controle de verificações periódicas
    private ConcurrentHashMap<UUID, Long> lastCheckTime = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        // Set before the managers are built, so a call to getInstance during the rest of this
        // method gets this object even though its manager fields may still be null.
        instance = this;
        LOGGER.info("🚀 Inicializando Ks AntiCheat v{}", getModVersion());

        // Inicializa managers
        this.configManager = new ConfigManager();
        this.dataManager = new DataManager();
        this.detectionManager = new DetectionManager();
        this.eventManager = new EventManager();

        // Registra listeners
        registerListeners();

        // Registra eventos de ciclo de vida
        registerServerEvents();

        LOGGER.info("✅ Ks AntiCheat inicializado com sucesso!");
    }

    private void registerListeners() {
        // Listener de ataques
        new AttackListener().register();

        // Listener de movimentos
        new MovementListener().register();

        // Listener de ping
        new PingListener().register();

        LOGGER.info("📡 Listeners registrados");
    }

    private void registerServerEvents() {
        // Ao iniciar o servidor
        ServerLifecycleEvents.SERVER_STARTING.register((server) -> {
            this.server = server;
            LOGGER.info("🖥️ Servidor iniciando - AntiCheat ativo");
        });

        // Ao parar o servidor
        ServerLifecycleEvents.SERVER_STOPPING.register((server) -> {
            LOGGER.info("🛑 Servidor parando - Salvando dados...");
            // Runs on SERVER_STOPPING, while the server is still shutting down, and is the only
            // place here that persists player data.
            dataManager.saveAllData();
        });

        // A cada tick, podemos realizar verificações periódicas
        ServerTickEvents.START_SERVER_TICK.register((server) -> {
            // Verifica jogadores a cada 20 ticks (1 segundo)
            if (server.method_3780() % 20 == 0) {
                performPeriodicCheck();
            }
        });

        // Ao jogador sair
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID playerId = handler.method_32311().method_5667();
            // Only the DataManager cache is cleared here; the player's lastCheckTime entry is left
            // in place.
            dataManager.removePlayerData(playerId);
            LOGGER.info("👋 Jogador {} removido do cache", handler.method_32311().method_5477().getString());
        });
    }

    /**
     * A player is analysed only when more than 5000 ms have passed since their last stored check.
     * For example, with a check stored at 10000 ms, calls at 14000 and 15000 are skipped (4000 and
     * 5000, both ≤ 5000), and a call at 16000 runs.
     */
    private void performPeriodicCheck() {
        if (server == null) return;

        long currentTime = System.currentTimeMillis();

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerId = player.method_5667();

            // Verifica se passou intervalo suficiente (mais de 5 segundos)
            if (lastCheckTime.containsKey(playerId)) {
                long lastCheck = lastCheckTime.get(playerId);
                if (currentTime - lastCheck <= 5000) continue;
            }

            // The timestamp is stored before the data lookup, so a player with no PlayerData still
            // waits out the full interval before the next attempt.
            lastCheckTime.put(playerId, currentTime);

            // Obtém dados do jogador
            PlayerData playerData = dataManager.getPlayerData(playerId);
            // getPlayerData can return null here, and that player is skipped for this round.
            if (playerData != null) {
                // Executa análise completa
                detectionManager.analyzePlayer(playerId, playerData);
            }
        }
    }

    private String getModVersion() {
        // Fixed string that is used only in the startup log line.
        return "1.0.0";
    }

    // Getters (para acesso global)
    public static KsAntiCheat getInstance() {
        // Returns null until onInitialize has run.
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public DetectionManager getDetectionManager() {
        return detectionManager;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
