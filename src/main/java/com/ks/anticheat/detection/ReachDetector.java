/*
 * Runs a single hit through the reach calculator. When the result is suspicious it adds a flag to
 * the player, escalates flagged results to DetectionManager, and logs the detection. Every result
 * is stored, suspicious or not.
 */
package com.ks.anticheat.detection;

import com.ks.anticheat.calculations.ReachCalculator;
import com.ks.anticheat.models.DetectionResult;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.util.UUID;

public class ReachDetector {

    private final ReachCalculator calculator;
    private final DetectionManager detectionManager;

    public ReachDetector(DetectionManager detectionManager) {
        this.calculator = new ReachCalculator();
        this.detectionManager = detectionManager;
    }

    public void detect(UUID playerId, PlayerData playerData, HitData hitData) {
        // Calcula a análise de reach
        DetectionResult result = calculator.calculateReach(hitData);

        if (result.isSuspicious()) {
            // Marca o jogador como suspeito
            playerData.addFlag("REACH_" + result.getLevel().name());

            // Notifica o DetectionManager
            if (result.isFlagged()) {
                detectionManager.handleFlag(playerId, playerData, result);
            }

            // Log da detecção
            detectionManager.logDetection(playerId, result);
        }

        // Armazena o resultado
        detectionManager.storeResult(playerId, result);
    }
}
