/*
 * With maxFlagsBeforeBan at 1, one far hit must ban at once: the attacker leaves the online list
 * with the ban text as its disconnect reason, and a second join under that name still leaves that
 * UUID off the list.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoBanTest {

    @BeforeAll
    static void startWithOneFlagBeforeBan() throws IOException {
        start("maxFlagsBeforeBan=1\n");
    }

    @Test
    void firstFlagBansAndKicksWithTheBanMessage() {
        class_3222 cheater = join("Cheater", 0);
        // 6.0 blocks bare-handed is well past the allowed 3.0 reach.
        attack(cheater, join("Victim", 0), 6.0);

        assertNull(server.method_3760().method_14602(cheater.method_5667()));
        assertEquals("§cVocê foi banido por uso de cheat!\n§7Auto-ban: 1 detecções de cheat (Reach/Triggerbot)",
                cheater.field_13987.disconnectReason);

        // Na lista de banidos: não entra de novo
        join("Cheater", 0);
        assertNull(server.method_3760().method_14602(cheater.method_5667()));
    }
}
