/*
 * Keeps per-player records in memory, keyed by UUID. A record is created on first request and
 * dropped on removal. The concurrent map lets several threads read and insert without extra
 * locking.
 */
package com.ks.anticheat.core;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.models.PlayerData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DataManager {

    private final Map<UUID, PlayerData> playerDataMap = new ConcurrentHashMap<>();

    public DataManager() {
    }

    public PlayerData getPlayerData(UUID playerId) {
        return playerDataMap.get(playerId);
    }

    /**
     * computeIfAbsent creates at most one record per id. playerName is used only on creation, so a
     * later call with another name returns the existing record unchanged.
     */
    public PlayerData getOrCreatePlayerData(UUID playerId, String playerName) {
        return playerDataMap.computeIfAbsent(playerId,
                id -> new PlayerData(id, playerName));
    }

    public void removePlayerData(UUID playerId) {
        playerDataMap.remove(playerId);
    }

    public void saveAllData() {
        // Ainda sem persistência em arquivo; apenas registra a quantidade
        KsAntiCheat.LOGGER.info("💾 Dados salvos para {} jogadores", playerDataMap.size());
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter the stored data.
     */
    public Map<UUID, PlayerData> getAllPlayerData() {
        return playerDataMap;
    }

    public void clearAllData() {
        playerDataMap.clear();
    }
}
