// Stand-in do Minecraft: class_3324 (PlayerManager), a lista de jogadores online e a de banidos.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {

    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3335 bannedPlayers = new class_3335();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    // Jogadores online
    public List<class_3222> method_14571() {
        return players;
    }

    // Lista de jogadores banidos
    public class_3335 method_14563() {
        return bannedPlayers;
    }

    // Jogador online pelo UUID, ou null
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    // Um jogador entra (usado pelo host); quem está na lista de banidos é recusado
    public void connect(class_3222 player) {
        String banReason = bannedPlayers.reasonFor(player.method_5667());
        if (banReason != null) {
            System.out.println("[recusado: " + player.method_5477().getString() + "] Você está banido deste servidor. " + banReason.replaceAll("§.", ""));
            return;
        }
        players.add(player);
        // The sender is always null here; Fabric passes a real PacketSender to JOIN listeners.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
    }

    // Um jogador sai (usado pelo host)
    public void disconnect(class_3222 player) {
        if (players.remove(player)) {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        }
    }
}
