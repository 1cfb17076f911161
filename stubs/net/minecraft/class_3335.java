// Stand-in do Minecraft: class_3335 (BannedPlayerList), a lista de jogadores banidos do servidor.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_3335 {

    private final Map<UUID, class_3336> entries = new HashMap<>();

    // Adiciona uma entrada
    public void method_14633(class_3336 entry) {
        entries.put(entry.profile.getId(), entry);
    }

    // Motivo do banimento do jogador, ou null se ele não está na lista (usado pelo host)
    public String reasonFor(UUID uuid) {
        class_3336 entry = entries.get(uuid);
        return entry == null ? null : entry.reason;
    }
}
