package com.ks.anticheat.calculations;

import net.minecraft.class_243;

// Analisador de velocidade e aceleração.

public class VelocityAnalyzer {

    /**
     * Calcula a velocidade relativa entre dois jogadores.
     */
    public static double calculateRelativeSpeed(class_243 attackerVel, class_243 victimVel) {
        // Length of the attacker velocity minus the victim velocity. For example, (0.3,0,0) and
        // (-0.1,0,0) give 0.4.
        return attackerVel.method_1020(victimVel).method_1033();
    }

    /**
     * Calcula o ângulo entre os vetores de movimento.
     */
    public static double calculateMovementAngle(class_243 attackerVel, class_243 victimVel) {
        // A zero vector has no direction, so this returns 0, the same result as parallel movement.
        // Results are in radians, from 0 to π.
        if (attackerVel.method_1033() == 0 || victimVel.method_1033() == 0) return 0;

        class_243 attackerDir = attackerVel.method_1029();
        class_243 victimDir = victimVel.method_1029();

        double dot = attackerDir.method_1026(victimDir);
        return Math.acos(Math.max(-1.0, Math.min(1.0, dot)));
    }

    /**
     * Verifica se o jogador está se movendo em direção ao alvo.
     */
    public static boolean isMovingTowards(class_243 attackerPos, class_243 victimPos, class_243 attackerVel) {
        if (attackerVel.method_1033() == 0) return false;

        class_243 toVictim = victimPos.method_1020(attackerPos).method_1029();
        class_243 moveDir = attackerVel.method_1029();

        double dot = moveDir.method_1026(toVictim);
        // Both vectors are normalized, so a dot product above 0.5 means moving within 60° of the
        // victim direction.
        return dot > 0.5; // Se o produto escalar for alto, está indo em direção
    }

    /**
     * Calcula a aceleração do jogador.
     */
    public static double getAcceleration(class_243 prevVel, class_243 currentVel, double deltaTime) {
        // A non-positive deltaTime returns 0 instead of dividing. The result is in velocity units
        // per unit of deltaTime.
        if (deltaTime <= 0) return 0;
        return currentVel.method_1020(prevVel).method_1033() / deltaTime;
    }
}
