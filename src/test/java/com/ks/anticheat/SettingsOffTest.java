/*
 * With auto-ban and staff alerts off, flags still count but nobody is kicked or told, and
 * triggerbotMinHits=5 lowers the valid hits the triggerbot check needs.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsOffTest {

    @BeforeAll
    static void startWithBanAndAlertsOff() throws IOException {
        start("autoBanEnabled=false\nmaxFlagsBeforeBan=1\nnotifyStaff=false\ntriggerbotMinHits=5\n");
    }

    @Test
    void flagKicksNobodyAndAlertsNobody() {
        class_3222 op = join("Op", 2);
        class_3222 cheater = join("Cheater", 0);
        attack(cheater, op, 6.0);

        assertEquals(1, KsAntiCheat.getInstance().getDetectionManager().getFlagCount(cheater.method_5667()));
        // Still online despite reaching maxFlagsBeforeBan=1.
        assertSame(cheater, server.method_3760().method_14602(cheater.method_5667()));
        assertEquals(List.of(), op.messages);
    }

    @Test
    void triggerbotNeedsOnlyTheConfiguredValidHits() {
        class_3222 bot = join("Bot", 0);
        class_3222 dummy = join("Dummy", 0);
        for (int i = 0; i < 6; i++) attack(bot, dummy, 0.3); // perto demais: fora da análise
        // The same 6 close plus 9 valid hits that DetectionTest leaves unflagged at the fifteenth
        // hit are flagged here under the lower minimum.
        for (int i = 0; i < 9; i++) attack(bot, dummy, 3.0);

        assertEquals(List.of("TRIGGERBOT_DETECTED"), dataOf(bot).getFlags());
    }
}
