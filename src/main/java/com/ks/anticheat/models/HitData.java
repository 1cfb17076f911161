/*
 * Captures the measurements of a single hit and turns them into an allowed reach: ids, distance,
 * class_243 positions, velocities and look value, both pings, camera angle, TPS and weapon name.
 * getEffectiveReach starts from a base reach chosen by substring matching on the weapon name and
 * adds ping, TPS, relative-speed and camera-angle allowances. getDeviation, isSuspicious,
 * getStatus and toString all build on that figure. Nothing is cached, so every call recomputes the
 * reach from the stored fields.
 */
package com.ks.anticheat.models;

import java.util.UUID;

import net.minecraft.class_243;

/**
 * Dados coletados durante um hit (soco, ataque de arma, etc)
 */
public class HitData {
    
    private UUID attackerId;
    private UUID victimId;
    private double distance;
    private class_243 attackerPosition;
    private class_243 victimPosition;
    private class_243 attackerVelocity;
    private class_243 victimVelocity;
    private class_243 attackerLookVector;
    private double attackerPing;
    private double victimPing;
    private float cameraAngle;
    private float tps;
    private String weaponUsed;
    private long timestamp;
    private boolean isCritical;
    
    // Fatores de compensação aplicados à reach efetiva
    private static final double PING_COMPENSATION_FACTOR = 0.35;
    /**
     * Applied per tick below 20, so at 15 TPS the allowance is 5 * 0.06 = 0.3; at 20 or above the
     * Math.max clamps it to 0.
     */
    private static final double TPS_COMPENSATION_FACTOR = 0.06;
    /**
     * Multiplies the difference between the method_1033 results of the attacker and victim
     * velocities.
     */
    private static final double SPEED_COMPENSATION_FACTOR = 0.025;
    
    public HitData(UUID attackerId, UUID victimId, double distance, class_243 attackerPosition, 
                   class_243 victimPosition, class_243 attackerVelocity, class_243 victimVelocity,
                   class_243 attackerLookVector, double attackerPing, double victimPing,
                   float cameraAngle, float tps, String weaponUsed, boolean isCritical) {
        this.attackerId = attackerId;
        this.victimId = victimId;
        this.distance = distance;
        this.attackerPosition = attackerPosition;
        this.victimPosition = victimPosition;
        this.attackerVelocity = attackerVelocity;
        this.victimVelocity = victimVelocity;
        this.attackerLookVector = attackerLookVector;
        this.attackerPing = attackerPing;
        this.victimPing = victimPing;
        this.cameraAngle = cameraAngle;
        this.tps = tps;
        this.weaponUsed = weaponUsed;
        // The timestamp is taken at construction, not supplied by the caller.
        this.timestamp = System.currentTimeMillis();
        this.isCritical = isCritical;
    }
    
    public UUID getAttackerId() {
        return attackerId;
    }
    
    public UUID getVictimId() {
        return victimId;
    }
    
    public double getDistance() {
        return distance;
    }
    
    public class_243 getAttackerPosition() {
        return attackerPosition;
    }
    
    public class_243 getVictimPosition() {
        return victimPosition;
    }
    
    public class_243 getAttackerVelocity() {
        return attackerVelocity;
    }
    
    public class_243 getVictimVelocity() {
        return victimVelocity;
    }
    
    public class_243 getAttackerLookVector() {
        return attackerLookVector;
    }
    
    public double getAttackerPing() {
        return attackerPing;
    }
    
    public double getVictimPing() {
        return victimPing;
    }
    
    public float getCameraAngle() {
        return cameraAngle;
    }
    
    public float getTps() {
        return tps;
    }
    
    public String getWeaponUsed() {
        return weaponUsed;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public boolean isCritical() {
        return isCritical;
    }
    
    /**
     * Calcula a reach efetiva considerando todas as compensações
     */
    public double getEffectiveReach() {
        // Base reach comes from the weapon name; all the allowances below are only ever added to
        // it.
        double baseReach = getWeaponReach(weaponUsed);
        
        // Compensação por ping
        double totalPingSeconds = (attackerPing + victimPing) / 1000.0;
        // Pings are in milliseconds. For example, 100 + 50 gives 0.15 s, and 0.15 * 0.35 = 0.0525.
        double pingCompensation = totalPingSeconds * PING_COMPENSATION_FACTOR;
        
        // Compensação por TPS
        double tpsCompensation = Math.max(0, (20.0f - tps) * TPS_COMPENSATION_FACTOR);
        
        // Compensação por velocidade relativa
        double relativeSpeed = attackerVelocity.method_1033() - victimVelocity.method_1033();
        // This only counts when the attacker's method_1033 result exceeds the victim's; a negative
        // difference is clamped to 0.
        double speedCompensation = Math.max(0, relativeSpeed * SPEED_COMPENSATION_FACTOR);
        
        // Compensação por ângulo de câmera
        double angleCompensation = 0;
        // Angles up to 0.3 add nothing. Above that, each unit adds 0.1, so 0.8 adds 0.05.
        if (cameraAngle > 0.3) {
            angleCompensation = (cameraAngle - 0.3) * 0.1;
        }
        
        double totalCompensation = pingCompensation + tpsCompensation + speedCompensation + angleCompensation;
        
        // Worked example: a diamond sword gives 3.5, plus 0.0525 for ping, 0 at 20 TPS, 0 for
        // speed and 0.05 for angle, for a total of 3.6025.
        return baseReach + totalCompensation;
    }
    
    /**
     * Calcula o desvio da reach esperada
     */
    public double getDeviation() {
        // A positive value means the hit landed farther than allowed; a distance of 3.9 against
        // the 3.6025 above gives 0.2975.
        return distance - getEffectiveReach();
    }
    
    /**
     * Verifica se o hit é suspeito (desvio acima de 0.15)
     */
    public boolean isSuspicious() {
        // The threshold is strict, so a deviation of exactly 0.15 is not suspicious, while 0.2975
        // is.
        return getDeviation() > 0.15;
    }
    
    /**
     * Obtém o alcance base da arma
     */
    private double getWeaponReach(String weapon) {
        // A null or empty name is treated as an empty hand.
        if (weapon == null || weapon.isEmpty()) {
            return 3.0; // Mão vazia
        }
        
        // Lower-casing makes every match below case-insensitive.
        String weaponLower = weapon.toLowerCase();
        
        // Checked first, so a name containing both "trident" and "sword" gets 4.0.
        if (weaponLower.contains("spear") || weaponLower.contains("trident")) {
            return 4.0; // Lanças e tridentes
        }
        
        // Materials are tested in order, and a sword of unlisted material falls back to 3.5.
        if (weaponLower.contains("sword")) {
            if (weaponLower.contains("netherite")) return 3.5;
            if (weaponLower.contains("diamond")) return 3.5;
            if (weaponLower.contains("iron")) return 3.3;
            if (weaponLower.contains("stone")) return 3.2;
            if (weaponLower.contains("wooden")) return 3.0;
            if (weaponLower.contains("golden")) return 3.0;
            return 3.5; // Outras espadas
        }
        
        // "pickaxe" contains "axe", so it is excluded here and reaches the 3.0 branch below.
        if (weaponLower.contains("axe") && !weaponLower.contains("pickaxe")) {
            if (weaponLower.contains("netherite")) return 3.25;
            if (weaponLower.contains("diamond")) return 3.25;
            return 3.0; // Machados outros
        }
        
        if (weaponLower.contains("pickaxe") || 
            weaponLower.contains("shovel") || weaponLower.contains("hoe")) {
            // Gives the same 3.0 as the final fallback, so any unmatched name also gets 3.0.
            return 3.0;
        }
        
        return 3.0; // Ferramentas outros
    }
    
    /**
     * Formata o nome da arma para exibição
     */
    public String getFormattedWeapon() {
        // The same null and empty rule as getWeaponReach.
        if (weaponUsed == null || weaponUsed.isEmpty()) {
            return "Mãos vazias";
        }
        
        // Ex: "minecraft.diamond_sword" → "Diamond Sword"
        String[] parts = weaponUsed.split("\\.");
        // A name made only of dots splits into an empty array, and the raw name is then returned
        // unchanged.
        if (parts.length > 0) {
            String item = parts[parts.length - 1];
            // Only these suffixes gain a space; other underscores stay, so "diamond_sword" becomes
            // "diamond Sword" and then "Diamond Sword", while "iron_ingot" ends up as
            // "Iron_ingot".
            item = item.replace("_sword", " Sword")
                      .replace("_axe", " Axe")
                      .replace("_pickaxe", " Pickaxe")
                      .replace("_shovel", " Shovel")
                      .replace("_hoe", " Hoe")
                      .replace("_trident", " Trident")
                      .replace("_spear", " Spear");
            
            // Capitalizar primeira letra
            if (!item.isEmpty()) {
                return Character.toUpperCase(item.charAt(0)) + item.substring(1);
            }
        }
        
        return weaponUsed;
    }
    
    /**
     * Obtém ping total (atacante + vítima)
     */
    public double getTotalPing() {
        // This is the same sum that feeds the ping allowance in getEffectiveReach.
        return attackerPing + victimPing;
    }
    
    /**
     * Formata ping para exibição
     */
    public String getFormattedPing() {
        // %.0f rounds, so 149.6 is shown as "150ms".
        return String.format("%.0fms", getTotalPing());
    }
    
    /**
     * Calcula status baseado no desvio
     */
    public String getStatus() {
        // Each bound is inclusive, so 0.1 is Normal and 0.2975 falls into Leve; anything above 1.0
        // is CRITICO. The § prefixes stay in the returned text.
        double deviation = getDeviation();
        
        if (deviation <= 0.1) {
            return "§a✅ Normal";
        } else if (deviation <= 0.3) {
            return "§e⚠️ Leve";
        } else if (deviation <= 0.6) {
            return "§6⚠️ Suspeito";
        } else if (deviation <= 1.0) {
            return "§c🔴 Alto";
        } else {
            return "§4🚨 CRÍTICO!";
        }
    }
    
    @Override
    public String toString() {
        // Recomputes the effective reach twice here, once directly and once inside getDeviation.
        return String.format(
            "HitData{attacker=%s, distance=%.2f, weapon=%s, ping=%.0fms, reach=%.2f, deviation=%.2f}",
            attackerId, distance, weaponUsed, getTotalPing(), getEffectiveReach(), getDeviation()
        );
    }
}
