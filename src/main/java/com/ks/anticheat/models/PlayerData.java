/*
 * Keeps the tracking state for one player: last position, a velocity derived from successive
 * positions, look value, ping, bounded position and hit histories, running reach statistics and a
 * flag list. updatePosition computes the velocity from the time between calls. addHit appends to a
 * history capped at 50 and updates the mean and the sum of squares with Welford's method. addFlag
 * and clearFlags move the flag list and suspiciousHits together, while resetAllData clears the
 * hit-related state but leaves the position data alone.
 */
package com.ks.anticheat.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_243;

/**
 * Dados de um jogador monitorado pelo anti-cheat
 */
public class PlayerData {
    
    private UUID playerId;
    private String playerName;
    private class_243 lastPosition;
    private class_243 lastVelocity;
    private class_243 lastLookDirection;
    private double ping;
    private long lastUpdateTime;
    /**
     * Capped at 50 entries, while hitCount keeps counting every hit since the last reset, so the
     * two can differ.
     */
    private Queue<HitData> hitHistory;
    private int hitCount;
    private double averageReach;
    private double reachVariance;
    private int suspiciousHits;
    private boolean flagged;
    private List<String> flags;
    private Queue<class_243> positionHistory;
    private Queue<Long> timestampHistory;
    
    /**
     * The position and timestamp queues are added to and trimmed together, so their entries stay
     * paired in order.
     */
    private static final int MAX_HISTORY_SIZE = 20;
    private static final int MAX_HIT_HISTORY = 50;
    
    public PlayerData(UUID playerId, String playerName) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.hitHistory = new ConcurrentLinkedQueue<>();
        this.positionHistory = new ConcurrentLinkedQueue<>();
        this.timestampHistory = new ConcurrentLinkedQueue<>();
        this.flags = new ArrayList<>();
        // field_1353 also serves as the "no position yet" marker tested in updatePosition.
        this.lastPosition = class_243.field_1353;
        this.lastVelocity = class_243.field_1353;
        this.lastLookDirection = class_243.field_1353;
        this.ping = 0;
        this.lastUpdateTime = System.currentTimeMillis();
        this.hitCount = 0;
        this.averageReach = 0;
        this.reachVariance = 0;
        this.suspiciousHits = 0;
        this.flagged = false;
    }
    
    /**
     * Atualiza a posição do jogador
     */
    public void updatePosition(class_243 position, long timestamp) {
        // This is a reference comparison, so only the exact field_1353 instance skips the velocity
        // step; on the first call the position is just recorded.
        if (lastPosition != class_243.field_1353) {
            // Calcula velocidade
            double deltaTime = (timestamp - lastUpdateTime) / 1000.0;
            // A repeated or earlier timestamp keeps the previous velocity.
            if (deltaTime > 0) {
                this.lastVelocity = position.method_1020(lastPosition).method_1021(1.0 / deltaTime);
            }
        }
        
        this.lastPosition = position;
        // The timestamp is stored even when the velocity was not recomputed.
        this.lastUpdateTime = timestamp;
        
        // Adiciona ao histórico
        positionHistory.add(position);
        timestampHistory.add(timestamp);
        
        // Mantém tamanho do histórico
        if (positionHistory.size() > MAX_HISTORY_SIZE) {
            positionHistory.poll();
            timestampHistory.poll();
        }
    }
    
    /**
     * Atualiza a direção para onde o jogador está olhando
     */
    public void updateLookDirection(class_243 lookDirection) {
        this.lastLookDirection = lookDirection;
    }
    
    /**
     * Atualiza o ping do jogador
     */
    public void updatePing(double ping) {
        this.ping = ping;
    }
    
    /**
     * Registra um hit
     */
    public void addHit(HitData hitData) {
        hitHistory.add(hitData);
        
        if (hitHistory.size() > MAX_HIT_HISTORY) {
            // Each hit adds one entry and at most one is removed, which keeps the history at 50.
            hitHistory.poll();
        }
        
        // The count is incremented first because updateStatistics divides by it; the first hit
        // therefore uses n = 1, never 0.
        hitCount++;
        updateStatistics(hitData);
    }
    
    /**
     * Limpa todos os dados históricos
     */
    public void resetAllData() {
        // Position, velocity, look direction, ping and position history are left untouched.
        hitHistory.clear();
        hitCount = 0;
        averageReach = 0;
        reachVariance = 0;
        suspiciousHits = 0;
        flags.clear();
        flagged = false;
    }
    
    /**
     * Atualiza estatísticas acumuladas
     */
    private void updateStatistics(HitData hit) {
        double oldAvgReach = averageReach;
        double oldVariance = reachVariance;
        int n = hitCount;
        
        // Atualiza média usando algoritmo de Welford
        averageReach = oldAvgReach + (hit.getDistance() - oldAvgReach) / n;
        
        // Atualiza variância
        if (n > 1) {
            // Continuing the example, the sum grows by (3.4 - 3.0) * (3.4 - 3.2) = 0.08. With only
            // one hit it keeps its prior value, which is 0 after construction or a reset.
            reachVariance = oldVariance + (hit.getDistance() - oldAvgReach) * (hit.getDistance() - averageReach);
        }
    }
    
    /**
     * Verifica se o jogador está em movimento
     */
    public boolean isMoving() {
        // A threshold of 0.1 is applied to method_1033 of the last velocity.
        return lastVelocity != null && lastVelocity.method_1033() > 0.1;
    }
    
    /**
     * Obtém velocidade aproximada
     */
    public double getSpeed() {
        // Returns 0 when no velocity is set.
        return lastVelocity != null ? lastVelocity.method_1033() : 0;
    }
    
    /**
     * Obtém direção de movimento
     */
    public class_243 getMovementDirection() {
        // Falls back to field_1353 when no velocity is set.
        return lastVelocity != null ? lastVelocity.method_1029() : class_243.field_1353;
    }
    
    // Getters
    public UUID getPlayerId() {
        return playerId;
    }
    
    public String getPlayerName() {
        return playerName;
    }
    
    public class_243 getLastPosition() {
        return lastPosition;
    }
    
    public class_243 getLastVelocity() {
        return lastVelocity;
    }
    
    public class_243 getLastLookDirection() {
        return lastLookDirection;
    }
    
    public double getPing() {
        return ping;
    }
    
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    /**
     * Returns the stored queue itself, so additions made through it bypass the 50-entry cap and
     * hitCount.
     */
    public Queue<HitData> getHitHistory() {
        return hitHistory;
    }
    
    public int getHitCount() {
        return hitCount;
    }
    
    public double getAverageReach() {
        return averageReach;
    }
    
    /**
     * With the two hits above, this gives 0.08 / (2 - 1) = 0.08. It returns 0 until there are two
     * hits.
     */
    public double getReachVariance() {
        // reachVariance guarda a soma dos quadrados das diferenças (Welford)
        return hitCount > 1 ? reachVariance / (hitCount - 1) : 0;
    }
    
    public int getSuspiciousHits() {
        return suspiciousHits;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
    
    public List<String> getFlags() {
        // Returns the stored list; adding to it directly does not increment suspiciousHits.
        return flags;
    }
    
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
    
    public void addFlag(String flag) {
        flags.add(flag);
        // suspiciousHits counts flags added, not hits, and adding a flag does not set flagged.
        suspiciousHits++;
    }
    
    public void clearFlags() {
        // Unlike resetAllData, this keeps the hit history and the reach statistics.
        flags.clear();
        suspiciousHits = 0;
        flagged = false;
    }
    
    public Queue<class_243> getPositionHistory() {
        return positionHistory;
    }
    
    public Queue<Long> getTimestampHistory() {
        return timestampHistory;
    }
}
