package com.ks.anticheat.calculations;

import com.ks.anticheat.models.DetectionResult;
import com.ks.anticheat.models.HitData;

import net.minecraft.class_243;

// Calculadora de alcance.

public class ReachCalculator {

    // Margem de erro para jogadores legítimos (0.1 bloco)
    private static final double MARGIN_OF_ERROR = 0.1;

    // Ângulo máximo aceitável para câmera (em radianos, ~30 graus)
    private static final double MAX_CAMERA_ANGLE = 0.52;

    /**
     * Calcula se o hit é legítimo baseado em:
     * - Distância real entre jogadores
     * - Alcance esperado com compensação de ping
     * - Ângulo de visão da câmera
     */
    public DetectionResult calculateReach(HitData hitData) {
        // The effective reach comes from HitData as is; ping compensation is added on top.
        double actualDistance = hitData.getDistance();
        double maxAllowedReach = hitData.getEffectiveReach();

        // Compensa ping (cada 1000ms de ping somado adiciona 0.3 blocos)
        double pingCompensation = (hitData.getAttackerPing() + hitData.getVictimPing()) / 1000.0 * 0.3;
        // Same formula as PingCompensator.calculatePingCompensation, written inline, so changing
        // one does not change the other. For example, 100 ms + 150 ms adds 0.075 blocks.
        maxAllowedReach += pingCompensation;

        // Verifica se excede a margem de erro
        boolean isLegit = actualDistance <= (maxAllowedReach + MARGIN_OF_ERROR);

        // Calcula o quanto excedeu
        double deviation = actualDistance - maxAllowedReach;

        // Determina nível de suspeita
        SuspicionLevel level = getSuspicionLevel(deviation);

        // Verifica se o ângulo da câmera está correto
        boolean isLookingAtTarget = checkCameraAngle(hitData);

        // isLegit allows 0.1 over the reach, while the level stays SAFE up to 0.15. A deviation of
        // 0.12 gives isLegit false with level SAFE.
        return new DetectionResult(
                actualDistance,
                maxAllowedReach,
                deviation,
                level,
                isLegit,
                isLookingAtTarget,
                generateDescription(level, deviation, isLookingAtTarget)
        );
    }

    private SuspicionLevel getSuspicionLevel(double deviation) {
        // Deviation is negative when the hit is inside the allowed reach, and any such value is
        // SAFE. Bounds are inclusive, so exactly 0.4 is LOW.
        if (deviation <= 0.15) return SuspicionLevel.SAFE;
        if (deviation <= 0.4) return SuspicionLevel.LOW;
        if (deviation <= 0.7) return SuspicionLevel.MEDIUM;
        if (deviation <= 1.0) return SuspicionLevel.HIGH;
        return SuspicionLevel.CRITICAL;
    }

    /**
     * Verifica se a câmera do atacante está apontando para o alvo.
     * Usa produto escalar para calcular o ângulo.
     */
    private boolean checkCameraAngle(HitData hitData) {
        // Direção do olhar e direção normalizada até a vítima
        class_243 attackerLook = hitData.getAttackerLookVector();
        // Only the direction to the victim is normalized. The look vector is used as returned, so
        // the dot product equals the cosine only if that vector has unit length.
        class_243 toVictim = hitData.getVictimPosition().method_1020(hitData.getAttackerPosition()).method_1029();

        // Produto escalar
        double dotProduct = attackerLook.method_1026(toVictim);

        // Ângulo entre os vetores
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, dotProduct)));

        // O ângulo deve ser menor que o máximo permitido
        return angle < MAX_CAMERA_ANGLE;
    }

    private String generateDescription(SuspicionLevel level, double deviation, boolean looking) {
        // This switch expression must cover every SuspicionLevel. A new constant needs a case here
        // or the class will not compile.
        String base = switch (level) {
            case SAFE -> "✅ Reach normal";
            case LOW -> "⚠️ Pequeno desvio detectado";
            case MEDIUM -> "⚠️ Reach suspeito";
            case HIGH -> "🔴 Reach alto detectado!";
            case CRITICAL -> "🚨 REACH CRÍTICO!";
        };

        if (!looking) base += " (não está olhando para o alvo!)";

        // %+ always prints a sign. For example, -0.30 is inside the reach and +0.45 is beyond it.
        return String.format("%s (Desvio: %+.2f blocos)", base, deviation);
    }

    public enum SuspicionLevel {
        SAFE,      // Legítimo
        LOW,       // Leve
        MEDIUM,    // Moderado
        HIGH,      // Alto
        CRITICAL   // Crítico
    }
}
