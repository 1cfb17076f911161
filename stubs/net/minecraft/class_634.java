// Stand-in do Minecraft: class_634 (ClientPlayNetworkHandler), com a lista de jogadores que o cliente conhece.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {

    private final Map<UUID, class_640> playerList = new HashMap<>();

    // Entrada do jogador na lista, ou null
    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }

    // Latência em ms de um jogador da lista (usado pelo host)
    public void setLatency(UUID uuid, int latency) {
        playerList.put(uuid, new class_640(latency));
    }
}
