/*
 * Checks the server side on the shared server: the default config written on a first start and
 * read back after editing, what a tick records for an online player, removal of data on leaving,
 * and the save log on stopping.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ks.anticheat.core.ConfigManager;
import com.ks.anticheat.models.PlayerData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerTest {

    @BeforeAll
    static void firstStart() throws IOException {
        // start(null) deletes any config first, so the defaults are written fresh.
        start(null);
    }

    @Test
    void firstStartWritesDefaultsAndAnEditedFileIsRead() throws IOException {
        Properties written = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG)) {
            written.load(reader);
        }
        assertEquals(Map.of("autoBanEnabled", "true", "maxFlagsBeforeBan", "10", "reachThreshold", "0.5", "notifyStaff", "true",
                "logToFile", "true", "triggerbotMinHits", "10", "triggerbotVarianceThreshold", "0.05"), new HashMap<>(written));

        // reachThreshold and logToFile are left out of the edited file; only the five written keys
        // are checked.
        Files.writeString(CONFIG, "autoBanEnabled=false\nmaxFlagsBeforeBan=3\nnotifyStaff=false\ntriggerbotMinHits=12\ntriggerbotVarianceThreshold=0.02\n");
        // A new ConfigManager reads the file when built; the running mod's instance is not
        // involved.
        ConfigManager edited = new ConfigManager();
        assertFalse(edited.isAutoBanEnabled());
        assertEquals(3, edited.getMaxFlagsBeforeBan());
        assertFalse(edited.isNotifyStaff());
        assertEquals(12, edited.getTriggerbotMinHits());
        assertEquals(0.02, edited.getTriggerbotVarianceThreshold());
    }

    @Test
    void tickRecordsPositionLookAndPing() {
        class_3222 walker = join("Walker", 0);
        class_243 position = new class_243(1, 64, 2);
        walker.setPos(position);
        walker.setLook(new class_243(1, 0, 0));
        walker.field_13987.latency = 75;
        server.tick();

        PlayerData data = dataOf(walker);
        // assertSame: the very position object is kept, not a copy.
        assertSame(position, data.getLastPosition());
        assertEquals(1.0, data.getLastLookDirection().x);
        assertEquals(75, data.getPing());
    }

    @Test
    void leavingDropsThePlayersData() {
        class_3222 leaver = join("Leaver", 0);
        server.tick();
        assertNotNull(dataOf(leaver));
        server.method_3760().disconnect(leaver);
        // Disconnect removes the data at once, with no tick in between.
        assertNull(dataOf(leaver));
    }

    @Test
    void stoppingSavesTheData() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is swapped to capture the save log and restored in finally even if stop
        // throws.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            server.stop();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("💾 Dados salvos para"));
    }
}
