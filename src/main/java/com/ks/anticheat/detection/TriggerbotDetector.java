/*
 * Looks for unnaturally uniform hit distances in a player's hit history. It takes up to 15 hits
 * with distance from 0.5 to 4.0, then computes their mean and population variance. A player is
 * flagged when the variance is below the configured threshold with a mean strictly between 2.8 and
 * 3.5, or when more than 70% of the hits lie within 0.01 of the mean. Each call that passes both
 * size checks ends with a log call to DetectionManager.
 */
package com.ks.anticheat.detection;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.core.ConfigManager;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.stream.Collectors;

public class TriggerbotDetector {

    private static final int MIN_HITS_FOR_ANALYSIS = 15;
    private static final double MIN_REACH_THRESHOLD = 2.8;
    private static final double MAX_REACH_THRESHOLD = 3.5;

    private final DetectionManager detectionManager;

    public TriggerbotDetector(DetectionManager detectionManager) {
        this.detectionManager = detectionManager;
    }

    public void detect(UUID playerId, PlayerData playerData) {
        Queue<HitData> hitHistory = playerData.getHitHistory();
        ConfigManager config = KsAntiCheat.getInstance().getConfigManager();

        // The raw history must hold at least 15 entries before filtering, and this return skips
        // the log call.
        if (hitHistory.size() < MIN_HITS_FOR_ANALYSIS) {
            return;
        }

        // Pega até N acertos com distância válida convertendo para lista
        List<HitData> recentHits = hitHistory.stream()
                .filter(h -> h.getDistance() >= 0.5 && h.getDistance() <= 4.0)
                .limit(MIN_HITS_FOR_ANALYSIS)
                .collect(Collectors.toList());

        if (recentHits.size() < config.getTriggerbotMinHits()) {
            return;
        }

        // Calcula média e variância das distâncias
        double mean = recentHits.stream()
                .mapToDouble(HitData::getDistance)
                .average()
                .orElse(0.0);

        // Divides by the hit count, giving population variance. Example: 15 hits all at 3.0 give
        // mean 3.0 and variance 0, which counts as detected.
        double variance = recentHits.stream()
                .mapToDouble(h -> Math.pow(h.getDistance() - mean, 2))
                .average()
                .orElse(0.0);

        double stdDev = Math.sqrt(variance);

        // Verifica se é triggerbot (variância muito baixa e distâncias consistentes)
        boolean isTriggerbot = variance < config.getTriggerbotVarianceThreshold() &&
                mean > MIN_REACH_THRESHOLD &&
                mean < MAX_REACH_THRESHOLD &&
                recentHits.size() >= config.getTriggerbotMinHits();

        // Análise adicional: hits muito consistentes no mesmo ponto
        long exactHits = recentHits.stream()
                .filter(h -> Math.abs(h.getDistance() - mean) < 0.01)
                .count();

        // With 15 hits, at least 11 must be near-exact, since 11 > 10.5.
        boolean tooManyExact = exactHits > recentHits.size() * 0.7;

        if (isTriggerbot || tooManyExact) {
            // When both conditions hold, the DETECTED flag takes precedence over SUSPICIOUS.
            String flagType = isTriggerbot ? "TRIGGERBOT_DETECTED" : "TRIGGERBOT_SUSPICIOUS";
            playerData.addFlag(flagType);

            // Notifica o DetectionManager
            detectionManager.handleTriggerbotFlag(playerId, playerData, mean, stdDev);
        }

        // Log da análise
        detectionManager.logTriggerbotAnalysis(playerId, mean, stdDev, isTriggerbot || tooManyExact);
    }
}
