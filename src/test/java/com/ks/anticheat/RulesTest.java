/*
 * Pins the numbers the detections rest on: reach levels, look direction, weapon reach, the extras
 * in effective reach, deviation bands, average and variance, and the ping and velocity helpers,
 * each checked on HitData from GameHost.hit or built by hand.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.hit;
import static org.junit.jupiter.api.Assertions.*;

import com.ks.anticheat.calculations.PingCompensator;
import com.ks.anticheat.calculations.ReachCalculator;
import com.ks.anticheat.calculations.ReachCalculator.SuspicionLevel;
import com.ks.anticheat.calculations.VelocityAnalyzer;
import com.ks.anticheat.models.DetectionResult;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.util.UUID;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/**
 * Regras de cálculo de que as detecções dependem.
 */
class RulesTest {

    private static final double DELTA = 1e-9;
    private final ReachCalculator calculator = new ReachCalculator();

    @Test
    void reachSuspicionLevelsFollowTheDeviation() {
        // mão vazia, sem ping: alcance permitido 3.0
        assertEquals(SuspicionLevel.SAFE, calculator.calculateReach(hit(3.1, "", 0, 0)).getLevel());
        // Deviations from 3.0 of 0.1, 0.3, 0.6, 0.9 and 1.5 give SAFE, LOW, MEDIUM, HIGH and
        // CRITICAL; HIGH is the first level tested as flagged and not legit.
        assertEquals(SuspicionLevel.LOW, calculator.calculateReach(hit(3.3, "", 0, 0)).getLevel());
        assertEquals(SuspicionLevel.MEDIUM, calculator.calculateReach(hit(3.6, "", 0, 0)).getLevel());
        DetectionResult high = calculator.calculateReach(hit(3.9, "", 0, 0));
        assertEquals(SuspicionLevel.HIGH, high.getLevel());
        assertTrue(high.isFlagged());
        assertFalse(high.isLegit());
        assertEquals(SuspicionLevel.CRITICAL, calculator.calculateReach(hit(4.5, "", 0, 0)).getLevel());
        // 1000 ms de ping somado: +0.35 na reach efetiva e +0.3 no cálculo
        DetectionResult lagging = calculator.calculateReach(hit(3.6, "", 500, 500));
        // 3.0 + 0.35 + 0.3 = 3.65, so the 3.6 hit stays under the limit and is SAFE.
        assertEquals(3.65, lagging.getMaxAllowedReach(), DELTA);
        assertEquals(SuspicionLevel.SAFE, lagging.getLevel());
    }

    @Test
    void cameraMustPointAtTheTarget() {
        // hit looks along (0, 0, 1) at a target placed at (0, 0, 3); the sideways look (1, 0, 0)
        // is at right angles to that.
        assertTrue(calculator.calculateReach(hit(3.0, "", 0, 0)).isLookingAtTarget());
        HitData sideways = new HitData(UUID.randomUUID(), UUID.randomUUID(), 3.0, class_243.field_1353, new class_243(0, 0, 3),
                class_243.field_1353, class_243.field_1353, new class_243(1, 0, 0), 0, 0, 0f, 20f, "", false);
        DetectionResult result = calculator.calculateReach(sideways);
        assertFalse(result.isLookingAtTarget());
        assertTrue(result.getDescription().contains("não está olhando para o alvo"));
    }

    @Test
    void weaponReach() {
        // Bare hand, golden sword and diamond pickaxe stay at 3.0; the other ids tested raise it.
        assertEquals(3.0, hit(0, "", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(3.5, hit(0, "item.minecraft.diamond_sword", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(3.3, hit(0, "item.minecraft.iron_sword", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(3.0, hit(0, "item.minecraft.golden_sword", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(3.25, hit(0, "item.minecraft.netherite_axe", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(3.0, hit(0, "item.minecraft.diamond_pickaxe", 0, 0).getEffectiveReach(), DELTA);
        assertEquals(4.0, hit(0, "item.minecraft.trident", 0, 0).getEffectiveReach(), DELTA);
    }

    @Test
    void effectiveReachAddsPingTpsSpeedAndAngle() {
        // 200 ms: +0.07; TPS 15: +0.3; 4 m/s mais rápido: +0.1; ângulo 0.5: +0.02
        HitData hit = new HitData(UUID.randomUUID(), UUID.randomUUID(), 3.0, class_243.field_1353, new class_243(0, 0, 3),
                new class_243(0, 0, 4), class_243.field_1353, new class_243(0, 0, 1), 100, 100, 0.5f, 15f, "", false);
        // 3.0 + 0.07 + 0.3 + 0.1 + 0.02 = 3.49.
        assertEquals(3.49, hit.getEffectiveReach(), 1e-6);
        // a vítima mais rápida não reduz a reach
        HitData fleeing = new HitData(UUID.randomUUID(), UUID.randomUUID(), 3.0, class_243.field_1353, new class_243(0, 0, 3),
                class_243.field_1353, new class_243(0, 0, 4), new class_243(0, 0, 1), 0, 0, 0f, 20f, "", false);
        assertEquals(3.0, fleeing.getEffectiveReach(), DELTA);
    }

    @Test
    void deviationAndStatus() {
        // Deviation is distance minus effective reach: 3.5 − 3.0 = 0.5.
        assertEquals(0.5, hit(3.5, "", 0, 0).getDeviation(), DELTA);
        // Suspicion starts between deviations 0.15 and 0.2; the status bands are tested at 0.05,
        // 0.2, 0.5, 0.9 and 1.5.
        assertFalse(hit(3.15, "", 0, 0).isSuspicious());
        assertTrue(hit(3.2, "", 0, 0).isSuspicious());
        assertEquals("§a✅ Normal", hit(3.05, "", 0, 0).getStatus());
        assertEquals("§e⚠️ Leve", hit(3.2, "", 0, 0).getStatus());
        assertEquals("§6⚠️ Suspeito", hit(3.5, "", 0, 0).getStatus());
        assertEquals("§c🔴 Alto", hit(3.9, "", 0, 0).getStatus());
        assertEquals("§4🚨 CRÍTICO!", hit(4.5, "", 0, 0).getStatus());
    }

    @Test
    void playerAverageAndVariance() {
        PlayerData data = new PlayerData(UUID.randomUUID(), "Medido");
        data.addHit(hit(3.0, "", 0, 0));
        // One hit gives variance 0.0, not a division by zero.
        assertEquals(0.0, data.getReachVariance());
        data.addHit(hit(3.2, "", 0, 0));
        data.addHit(hit(3.4, "", 0, 0));
        assertEquals(3.2, data.getAverageReach(), DELTA);
        // Squared deviations 0.04 + 0 + 0.04 = 0.08, over n − 1 = 2, give 0.04; dividing by 3
        // would give about 0.027.
        assertEquals(0.04, data.getReachVariance(), DELTA);
    }

    @Test
    void pingCompensator() {
        // 100 + 100 ms gives 0.06, that is 0.0003 per millisecond of summed ping; the network
        // delay is milliseconds over 1000.
        assertEquals(0.06, PingCompensator.calculatePingCompensation(100, 100), DELTA);
        assertEquals(0.25, PingCompensator.calculateNetworkDelay(250), DELTA);
        assertFalse(PingCompensator.isHighPing(150));
        // High ping means above 150: 150 is not high, 151 is.
        assertTrue(PingCompensator.isHighPing(151));
        // Band edge tested: 49 is still Excelente and 50 already Bom.
        assertEquals("Excelente", PingCompensator.getPingStatus(49));
        assertEquals("Bom", PingCompensator.getPingStatus(50));
        assertEquals("Regular", PingCompensator.getPingStatus(100));
        assertEquals("Ruim", PingCompensator.getPingStatus(150));
        assertEquals("Péssimo", PingCompensator.getPingStatus(200));
    }

    @Test
    void velocityAnalyzer() {
        class_243 still = class_243.field_1353;
        class_243 north = new class_243(0, 0, -1);
        class_243 east = new class_243(3, 0, 4);
        // (3, 0, 4) − (0, 0, −1) = (3, 0, 5), whose length is √34.
        assertEquals(Math.sqrt(34), VelocityAnalyzer.calculateRelativeSpeed(east, north), DELTA);
        // Dot product −4 over lengths 5 and 1 gives cosine −0.8.
        assertEquals(Math.acos(-0.8), VelocityAnalyzer.calculateMovementAngle(east, north), DELTA);
        assertEquals(0.0, VelocityAnalyzer.calculateMovementAngle(still, north));
        class_243 victim = new class_243(0, 0, -10);
        // Of the three velocities only (0, 0, −1) counts as moving towards the victim at (0, 0,
        // −10).
        assertTrue(VelocityAnalyzer.isMovingTowards(still, victim, north));
        assertFalse(VelocityAnalyzer.isMovingTowards(still, victim, east));
        assertFalse(VelocityAnalyzer.isMovingTowards(still, victim, still));
        // 4.0 is the length 2 of (0, 0, 2) over 0.5; a time step of 0 returns 0.0.
        assertEquals(4.0, VelocityAnalyzer.getAcceleration(still, new class_243(0, 0, 2), 0.5), DELTA);
        assertEquals(0.0, VelocityAnalyzer.getAcceleration(still, north, 0));
    }
}
