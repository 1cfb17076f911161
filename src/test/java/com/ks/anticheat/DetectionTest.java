/*
 * Drives detection end to end on the shared server: players join with permission 0 or 2, attacks
 * fire the attack callback at set distances, and the tests read back flags, per-player history and
 * flag counts from the DetectionManager kept after start, plus the chat lines each player
 * received. The last test calls TriggerbotDetector directly on hand-built hit histories.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ks.anticheat.calculations.ReachCalculator.SuspicionLevel;
import com.ks.anticheat.detection.DetectionManager;
import com.ks.anticheat.detection.TriggerbotDetector;
import com.ks.anticheat.models.PlayerData;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DetectionTest {

    private static DetectionManager detection;

    @BeforeAll
    static void startWithDefaults() throws IOException {
        start(null);
        detection = KsAntiCheat.getInstance().getDetectionManager();
    }

    @Test
    void farHitFlagsReachAndAlertsOnlyOps() {
        class_3222 op = join("Op", 2);
        class_3222 member = join("Member", 0);
        class_3222 cheater = join("Cheater", 0);
        // 6.0 against the allowed 3.0 gives deviation +3.00 and CRITICAL; only the permission-2
        // player receives the alert.
        attack(cheater, member, 6.0);

        assertEquals(List.of("REACH_CRITICAL"), dataOf(cheater).getFlags());
        assertEquals(SuspicionLevel.CRITICAL, detection.getPlayerHistory(cheater.method_5667()).get(0).getLevel());
        assertEquals(1, detection.getFlagCount(cheater.method_5667()));
        assertTrue(op.messages.contains("[chat → Op] [KsAntiCheat] Cheater - CRITICAL (Desvio: +3.00)"));
        assertEquals(List.of(), member.messages);
    }

    @Test
    void hitWithinReachIsSafe() {
        class_3222 fair = join("Fair", 0);
        // A safe hit is still recorded in history, as SAFE, without adding a flag.
        attack(fair, join("Target", 0), 2.5);

        assertEquals(List.of(), dataOf(fair).getFlags());
        assertEquals(SuspicionLevel.SAFE, detection.getPlayerHistory(fair.method_5667()).get(0).getLevel());
        assertEquals(0, detection.getFlagCount(fair.method_5667()));
    }

    @Test
    void sameDistanceHitsFlagTriggerbotOnTheFifthHit() {
        class_3222 admin = join("Admin", 2);
        class_3222 bot = join("Bot", 0);
        class_3222 dummy = join("Dummy", 0);
        // Fourteen identical 3.0 hits leave no flag; the fifteenth, a multiple of five, must raise
        // it.
        for (int i = 0; i < 14; i++) attack(bot, dummy, 3.0);
        assertEquals(List.of(), dataOf(bot).getFlags());

        attack(bot, dummy, 3.0);
        assertEquals(List.of("TRIGGERBOT_DETECTED"), dataOf(bot).getFlags());
        assertTrue(admin.messages.contains("[chat → Admin] [KsAntiCheat] 🎯 TRIGGERBOT DETECTADO! Bot - Média: 3.00, Desvio: 0.000"));
    }

    @Test
    void periodicCheckFlagsTriggerbotBetweenFifthHits() {
        class_3222 admin = join("Admin2", 2);
        class_3222 bot = join("Bot2", 0);
        class_3222 dummy = join("Dummy2", 0);
        for (int i = 0; i < 6; i++) attack(bot, dummy, 0.3); // perto demais: fora da análise
        for (int i = 0; i < 10; i++) attack(bot, dummy, 3.0);
        assertEquals(List.of(), dataOf(bot).getFlags()); // no 15º hit, só 9 válidos

        // No further hit is made; twenty server ticks alone must produce the flag and the alert.
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(List.of("TRIGGERBOT_DETECTED"), dataOf(bot).getFlags());
        assertTrue(admin.messages.stream().anyMatch(message -> message.contains("TRIGGERBOT DETECTADO! Bot2")));
    }

    @Test
    void triggerbotDetectorBranches() {
        // variância 0.04, abaixo do limite padrão 0.05, com média 3.1 dentro da faixa
        assertEquals(List.of("TRIGGERBOT_DETECTED"), analyse(15, 2.9, 3.3));
        // variância 0.25: nada
        assertEquals(List.of(), analyse(15, 2.6, 3.6));
        // sempre a mesma distância, fora da faixa 2.8-3.5
        assertEquals(List.of("TRIGGERBOT_SUSPICIOUS"), analyse(15, 2.0, 2.0));
        // menos de 15 hits no histórico
        assertEquals(List.of(), analyse(14, 3.0, 3.0));
    }

    // hits alternando entre duas distâncias
    private static List<String> analyse(int hits, double first, double second) {
        PlayerData data = new PlayerData(UUID.randomUUID(), "Analisado");
        // Even indices take first, so 15 hits give 8 at first and 7 at second; with 2.9 and 3.3
        // the mean is 46.3 / 15, about 3.09.
        for (int i = 0; i < hits; i++) data.addHit(hit(i % 2 == 0 ? first : second, "", 0, 0));
        // A separate DetectionManager, so these histories never mix with the server's; the hits
        // use bare hand and ping 0.
        new TriggerbotDetector(new DetectionManager()).detect(data.getPlayerId(), data);
        return data.getFlags();
    }
}
