/*
 * Holds the outcome of one reach check: the measured distance, the allowed reach, their deviation,
 * a ReachCalculator.SuspicionLevel and two boolean verdicts. The creation time is stamped in the
 * constructor. isSuspicious and isFlagged derive their answers only from the level, and toString
 * renders the numbers to two decimals.
 */
package com.ks.anticheat.models;

import com.ks.anticheat.calculations.ReachCalculator;

/**
 * Resultado de uma detecção de reach
 */
public class DetectionResult {
    
    private double actualDistance;
    private double maxAllowedReach;
    private double deviation;
    private ReachCalculator.SuspicionLevel level;
    private boolean isLegit;
    private boolean isLookingAtTarget;
    private String description;
    private long timestamp;
    
    public DetectionResult(double actualDistance, double maxAllowedReach, double deviation, 
                          ReachCalculator.SuspicionLevel level, boolean isLegit, boolean isLookingAtTarget, String description) {
        this.actualDistance = actualDistance;
        this.maxAllowedReach = maxAllowedReach;
        this.deviation = deviation;
        this.level = level;
        this.isLegit = isLegit;
        this.isLookingAtTarget = isLookingAtTarget;
        this.description = description;
        // The timestamp is taken when this object is built, not passed in, so it records when the
        // result was created rather than when the hit happened.
        this.timestamp = System.currentTimeMillis();
    }
    
    /**
     * Verifica se a detecção indica uso de cheat
     */
    public boolean isSuspicious() {
        // Any level other than SAFE counts, and a null level also returns true because null !=
        // SAFE.
        return level != ReachCalculator.SuspicionLevel.SAFE;
    }
    
    /**
     * Verifica se a detecção indica uso de cheat significativo
     */
    public boolean isFlagged() {
        // Narrower than isSuspicious: only HIGH and CRITICAL qualify, and a null level gives
        // false.
        return level == ReachCalculator.SuspicionLevel.HIGH || level == ReachCalculator.SuspicionLevel.CRITICAL;
    }
    
    // Getters
    public double getActualDistance() {
        return actualDistance;
    }
    
    public double getMaxAllowedReach() {
        return maxAllowedReach;
    }
    
    public double getDeviation() {
        return deviation;
    }
    
    public ReachCalculator.SuspicionLevel getLevel() {
        return level;
    }
    
    /**
     * Stored separately from level; nothing in this class keeps the two consistent.
     */
    public boolean isLegit() {
        return isLegit;
    }
    
    public boolean isLookingAtTarget() {
        return isLookingAtTarget;
    }
    
    public String getDescription() {
        return description;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    @Override
    public String toString() {
        // With level HIGH, 4.12, 3.50 and 0.62 this prints "[HIGH] 4.12/3.50 (+0.62) - " plus the
        // description; %+ always shows the sign of the deviation.
        return String.format("[%s] %.2f/%.2f (%+.2f) - %s", 
            level, actualDistance, maxAllowedReach, deviation, description);
    }
}
