package com.ks.anticheat.listeners;

import com.ks.anticheat.KsAntiCheat;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

public class PingListener {
    
    public void register() {
        // Registra evento quando jogador conecta
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            updatePing(handler.method_32311());
        });
    }
    
    /**
     * Atualiza o ping de um jogador específico
     */
    public static void updatePing(class_3222 player) {
        var dataManager = KsAntiCheat.getInstance().getDataManager();
        
        // Pega os dados do jogador
        var playerData = dataManager.getPlayerData(player.method_5667());
        
        if (playerData != null) {
            // Pega o ping do jogador
            int ping = player.field_13987.method_52405();
            
            playerData.updatePing(ping);
        }
    }
    
    /**
     * Retorna o ping atual do jogador
     */
    public static double getPlayerPing(class_3222 player) {
        return player.field_13987.method_52405();
    }
}
