package com.ks.anticheat.listeners;

import com.ks.anticheat.KsAntiCheat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class MovementListener {
    
    // Armazena a última posição conhecida
    private static final Map<UUID, class_243> lastPositions = new HashMap<>();
    
    // Armazena o último tempo de atualização
    private static final Map<UUID, Long> lastUpdateTimes = new HashMap<>();

    public void register() {
        // Registra no 'END' do tick para garantir que a física já terminou
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            
            // Itera sobre todos os jogadores conectados
            for (class_3222 player : server.method_3760().method_14571()) {
                updatePlayerMovement(player);
            }
        });
        
        // Limpa os dados quando o jogador desconecta
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID playerId = handler.method_32311().method_5667();
            lastPositions.remove(playerId);
            lastUpdateTimes.remove(playerId);
        });
    }
    
    /**
     * Atualiza os dados de movimentação do jogador
     */
    private void updatePlayerMovement(class_3222 player) {
        UUID playerId = player.method_5667();
        class_243 currentPos = player.method_19538();
        long currentTime = System.currentTimeMillis();
        
        var dataManager = KsAntiCheat.getInstance().getDataManager();
        
        // Pega ou cria um objeto PlayerData para este jogador
        var data = dataManager.getOrCreatePlayerData(player.method_5667(), player.method_5477().getString());

        // Atualiza a posição
        data.updatePosition(currentPos, currentTime);
        
        // Atualiza a direção do olhar
        data.updateLookDirection(player.method_5720());
        
        // Atualiza o ping
        int ping = player.field_13987.method_52405();
        data.updatePing(ping);

        // Armazena os dados para o próximo tick
        lastPositions.put(playerId, currentPos);
        lastUpdateTimes.put(playerId, currentTime);
    }
}
