/*
 * Turns detector outcomes into per-player flag totals, staff messages and an automatic ban.
 * processHit looks up the attacker's PlayerData, runs reach detection on every hit and triggerbot
 * detection when the hit count is a multiple of five, then checks the ban threshold. The detectors
 * are built with a reference to this manager, so they can call back into the public flag, store
 * and log methods. Three concurrent maps keyed by player UUID hold result history, weighted flag
 * totals and the last accepted flag time, and clearPlayerData removes one player's entries from
 * all three.
 */
package com.ks.anticheat.detection;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.core.ConfigManager;
import com.ks.anticheat.core.DataManager;
import com.ks.anticheat.models.DetectionResult;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

public class DetectionManager {

    private final ReachDetector reachDetector;
    private final TriggerbotDetector triggerbotDetector;
    /**
     * Per-player results in arrival order, capped at MAX_RESULTS_PER_PLAYER by storeResult.
     */
    private final Map<UUID, List<DetectionResult>> resultHistory = new ConcurrentHashMap<>();
    /**
     * Weighted total: each accepted reach flag adds 1 and each accepted triggerbot flag adds 2; it
     * never decays and is only reset by clearPlayerData.
     */
    private final Map<UUID, Integer> flagCount = new ConcurrentHashMap<>();
    /**
     * Reach and triggerbot flags share this timestamp, so one cooldown covers both kinds.
     */
    private final Map<UUID, Long> lastFlagTime = new ConcurrentHashMap<>();

    /**
     * Milliseconds, compared with differences of System.currentTimeMillis().
     */
    private static final int FLAG_COOLDOWN = 5000; // 5 segundos cooldown entre flags
    private static final int MAX_RESULTS_PER_PLAYER = 100;

    public DetectionManager() {
        this.reachDetector = new ReachDetector(this);
        this.triggerbotDetector = new TriggerbotDetector(this);
    }

    // Método principal chamado quando um hit é registrado
    public void processHit(HitData hitData) {
        UUID attackerId = hitData.getAttackerId();
        DataManager dataManager = KsAntiCheat.getInstance().getDataManager();
        PlayerData playerData = dataManager.getPlayerData(attackerId);

        // An unknown attacker gets no detection and no ban check.
        if (playerData == null) return;

        // 1. Análise de Reach
        reachDetector.detect(attackerId, playerData, hitData);

        // 2. Análise de Triggerbot (a cada 5 hits)
        if (playerData.getHitCount() % 5 == 0) {
            triggerbotDetector.detect(attackerId, playerData);
        }

        // 3. Verificar se deve banir (após processar detecções)
        checkForBan(attackerId, playerData);
    }

    // Método chamado pelo ReachDetector quando detecta suspeita
    public void handleFlag(UUID playerId, PlayerData playerData, DetectionResult result) {
        long currentTime = System.currentTimeMillis();

        // Verificar cooldown para evitar spam de flags
        if (lastFlagTime.containsKey(playerId)) {
            long lastTime = lastFlagTime.get(playerId);
            // Example: a flag accepted at 10000 ms makes one at 13000 ms be dropped, since 3000 <
            // 5000; the timestamp is not refreshed, so a flag at 15000 ms is accepted.
            if (currentTime - lastTime < FLAG_COOLDOWN) {
                return; // Muito frequente, ignorar
            }
        }

        lastFlagTime.put(playerId, currentTime);

        // Incrementar contador de flags
        flagCount.put(playerId, flagCount.getOrDefault(playerId, 0) + 1);

        // Log e notificação
        notifyStaff(playerId, playerData, result);
        KsAntiCheat.LOGGER.warn("🚨 FLAG: {} - {}", playerData.getPlayerName(), result.getDescription());
    }

    // Método para handling de triggerbot
    public void handleTriggerbotFlag(UUID playerId, PlayerData playerData, double mean, double stdDev) {
        long currentTime = System.currentTimeMillis();

        if (lastFlagTime.containsKey(playerId)) {
            long lastTime = lastFlagTime.get(playerId);
            if (currentTime - lastTime < FLAG_COOLDOWN) {
                return;
            }
        }

        lastFlagTime.put(playerId, currentTime);
        // With a threshold of 5, two triggerbot flags and one reach flag reach it.
        flagCount.put(playerId, flagCount.getOrDefault(playerId, 0) + 2); // Triggerbot vale mais

        String message = String.format("🎯 TRIGGERBOT DETECTADO! %s - Média: %.2f, Desvio: %.3f",
                playerData.getPlayerName(), mean, stdDev);
        KsAntiCheat.LOGGER.warn("🚨 {}", message);

        notifyStaff(playerId, playerData, message);
    }

    // Armazenar resultado para histórico
    public void storeResult(UUID playerId, DetectionResult result) {
        resultHistory.computeIfAbsent(playerId, k -> new ArrayList<>()).add(result);

        // Manter histórico limitado
        List<DetectionResult> history = resultHistory.get(playerId);
        if (history.size() > MAX_RESULTS_PER_PLAYER) {
            // One result is added per call, so removing index 0, the oldest, keeps at most 100
            // entries.
            history.remove(0);
        }
    }

    // Log de detecção normal
    public void logDetection(UUID playerId, DetectionResult result) {
        // Results that are not suspicious are not logged, and suspicious ones go out at debug
        // level.
        if (result.isSuspicious()) {
            KsAntiCheat.LOGGER.debug("⚠️ Suspeito: {} - {}", playerId, result.getDescription());
        }
    }

    // Log de análise de triggerbot
    public void logTriggerbotAnalysis(UUID playerId, double mean, double stdDev, boolean isTriggerbot) {
        if (isTriggerbot) {
            KsAntiCheat.LOGGER.warn("🎯 Triggerbot: {} - Média: {}, Desvio: {}",
                    playerId, String.format("%.2f", mean), String.format("%.3f", stdDev));
        }
    }

    private void notifyStaff(UUID playerId, PlayerData playerData, DetectionResult result) {
        MinecraftServer server = KsAntiCheat.getInstance().getServer();
        // Both notifyStaff overloads return quietly when there is no server yet or notification is
        // disabled in the config.
        if (server == null || !KsAntiCheat.getInstance().getConfigManager().isNotifyStaff()) return;

        String message = String.format("§c[KsAntiCheat] §e%s §f- §c%s §7(Desvio: +%.2f)",
                playerData.getPlayerName(), result.getLevel().name(), result.getDeviation());

        // Enviar para todos os jogadores com permissão de admin (nível 2+)
        for (class_3222 player : server.method_3760().method_14571()) {
            // Only entries for which method_5687(2) returns true receive the message.
            if (player.method_5687(2)) {
                player.method_7353(class_2561.method_43470(message), false);
            }
        }
    }

    private void notifyStaff(UUID playerId, PlayerData playerData, String message) {
        MinecraftServer server = KsAntiCheat.getInstance().getServer();
        if (server == null || !KsAntiCheat.getInstance().getConfigManager().isNotifyStaff()) return;

        String formattedMessage = "§c[KsAntiCheat] §e" + message;

        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5687(2)) {
                player.method_7353(class_2561.method_43470(formattedMessage), false);
            }
        }
    }

    private void checkForBan(UUID playerId, PlayerData playerData) {
        // A player with no flags counts as 0.
        int totalFlags = flagCount.getOrDefault(playerId, 0);

        // Auto-ban após maxFlagsBeforeBan flags (se ativado na configuração)
        ConfigManager config = KsAntiCheat.getInstance().getConfigManager();
        // The test is >=, so reaching the configured count exactly is enough.
        if (config.isAutoBanEnabled() && totalFlags >= config.getMaxFlagsBeforeBan()) {
            MinecraftServer server = KsAntiCheat.getInstance().getServer();
            if (server != null) {
                class_3222 player = server.method_3760().method_14602(playerId);
                // When method_14602 finds no entry for the UUID, nothing is done and the total is
                // kept, so the check repeats on a later hit.
                if (player != null) {
                    String banReason = String.format("Auto-ban: %d detecções de cheat (Reach/Triggerbot)", totalFlags);

                    // Adicionar o jogador à lista de banidos do servidor
                    server.method_3760().method_14563().method_14633(new class_3336(player.method_7334(), null, KsAntiCheat.MOD_ID, null, banReason));

                    // Desconectar o jogador com a mensagem de banimento
                    player.field_13987.method_52396(class_2561.method_43470("§cVocê foi banido por uso de cheat!\n§7" + banReason));

                    KsAntiCheat.LOGGER.warn("🔨 Jogador {} foi banido automaticamente. Motivo: {}",
                            playerData.getPlayerName(), banReason);
                }
            }
        }
    }

    // Análise de um jogador
    public void analyzePlayer(UUID playerId, PlayerData playerData) {
        // Análise de consistência de hits
        Queue<HitData> hitHistory = playerData.getHitHistory();
        // Needs at least 5 entries in the hit history, and unlike processHit it does not depend on
        // the hit count being a multiple of five.
        if (hitHistory.size() < 5) return;

        triggerbotDetector.detect(playerId, playerData);
    }

    // Getters para informações
    public List<DetectionResult> getPlayerHistory(UUID playerId) {
        // The fallback list is not stored in the map, while a stored list is returned as the live
        // history itself.
        return resultHistory.getOrDefault(playerId, new ArrayList<>());
    }

    public int getFlagCount(UUID playerId) {
        return flagCount.getOrDefault(playerId, 0);
    }

    // Limpar dados de jogador
    public void clearPlayerData(UUID playerId) {
        // Removing lastFlagTime as well means the next flag for this player skips the cooldown.
        resultHistory.remove(playerId);
        flagCount.remove(playerId);
        lastFlagTime.remove(playerId);
    }
}
