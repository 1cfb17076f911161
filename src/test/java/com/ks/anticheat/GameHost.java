package com.ks.anticheat;

import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * Faz o papel do host nos testes: grava a configuração, chama os entrypoints
 * e dispara os eventos do stand-in como o jogo faria.
 */
final class GameHost {

    /**
     * The path is relative to the working directory, the same place the mod reads its config from.
     */
    static final Path CONFIG = Path.of("config", "ksanticheat.properties");
    static final MinecraftServer server = new MinecraftServer();
    static final class_310 client = class_310.method_1551();

    // config: conteúdo de config/ksanticheat.properties, ou null para a primeira partida
    static void start(String config) throws IOException {
        // The old file is deleted first, so null really starts with no file and the mod writes its
        // defaults.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        // Same order as the loader: main entrypoint, then client, then the server start.
        new KsAntiCheat().onInitialize();
        new KsAntiCheatClient().onInitializeClient();
        server.start();
    }

    static class_3222 join(String name, int permissionLevel) {
        class_3222 player = new class_3222(server, name, permissionLevel);
        server.method_3760().connect(player);
        return player;
    }

    // O jogador local do cliente
    static class_746 local(String name) {
        // Unlike the example's copyOf, the local player gets no latency entries.
        client.field_1724 = new class_746(name);
        return client.field_1724;
    }

    // attacker golpeia victim no servidor, de mão vazia, a distance blocos
    static void attack(class_1657 attacker, class_1657 victim, double distance) {
        // The attacker is at the origin and the victim is straight along z, so the distance
        // between them is exactly `distance`.
        attacker.setPos(new class_243(0, 64, 0));
        victim.setPos(new class_243(0, 64, distance));
        AttackEntityCallback.EVENT.invoker().interact(attacker, new class_1937(false), class_1268.field_5808, victim, null);
    }

    // Golpe parado, olhando para a vítima, com TPS 20
    static HitData hit(double distance, String weapon, double attackerPing, double victimPing) {
        // Neither player moves, the look (0,0,1) points straight at the victim, the angle is 0 and
        // TPS is 20, so only the weapon and the ping change the reach.
        return new HitData(UUID.randomUUID(), UUID.randomUUID(), distance, class_243.field_1353, new class_243(0, 0, distance),
                class_243.field_1353, class_243.field_1353, new class_243(0, 0, 1), attackerPing, victimPing, 0f, 20f, weapon, false);
    }

    static PlayerData dataOf(class_1297 player) {
        // Null once the player has left.
        return KsAntiCheat.getInstance().getDataManager().getPlayerData(player.method_5667());
    }
}
