package com.ks.anticheat.listeners;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.gui.OverlayRenderer;
import com.ks.anticheat.models.HitData;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.jetbrains.annotations.Nullable;

public class AttackListener {
    
    public void register() {
        // Registra o evento de ataque da API do Fabric
        AttackEntityCallback.EVENT.register(this::onAttack);
    }
    
    private class_1269 onAttack(class_1657 attacker, class_1937 world, class_1268 hand, class_1297 entity, @Nullable class_3966 hitResult) {
        if (world.method_8608()) {
            return class_1269.field_5811;
        }
        
        if (entity instanceof class_1657 victim) {
            collectHitData(attacker, victim, hand);
            return class_1269.field_5811;
        }
        
        return class_1269.field_5811;
    }
    
    private void collectHitData(class_1657 attacker, class_1657 victim, class_1268 hand) {
        
        // Pegamos as instâncias dos Managers
        var dataManager = KsAntiCheat.getInstance().getDataManager();
        var detectionManager = KsAntiCheat.getInstance().getDetectionManager();
        
        // --- ATACANTE ---
        
        // Garante que os dados do 'attacker' existam no DataManager
        var attackerData = dataManager.getOrCreatePlayerData(attacker.method_5667(), attacker.method_5477().getString());
        
        class_243 attackerPos = attacker.method_19538();
        class_243 attackerVel = attacker.method_18798();
        class_243 lookVector = attacker.method_5720();
        
        // Lê o ping armazenado pelo MovementListener
        double attackerPing = attackerData.getPing();
        
        // --- VÍTIMA ---
        
        // Garante que os dados da 'victim' existam
        var victimData = dataManager.getOrCreatePlayerData(victim.method_5667(), victim.method_5477().getString());
        
        class_243 victimPos = victim.method_19538();
        class_243 victimVel = victim.method_18798();
        // Lê o ping armazenado
        double victimPing = victimData.getPing();
        
        // --- CÁLCULOS ---
        
        double distance = attackerPos.method_1022(victimPos);
        
        class_243 toVictim = victimPos.method_1020(attackerPos).method_1029();
        double dotProduct = lookVector.method_1026(toVictim);
        float angle = (float) Math.acos(Math.max(-1.0, Math.min(1.0, dotProduct)));
        
        String weapon = attacker.method_5998(hand).method_7909().method_7876();
        
        // TODO: Pegar o TPS real do servidor
        float tps = 20.0f; 
        
        // TODO: Implementar lógica de crítico real (checar queda, pulo)
        boolean isCritical = attacker.method_6128() || (attacker.field_6017 > 0.0f && !attacker.method_24828());
        
        // --- CRIAÇÃO DO HITDATA ---
        
        HitData hitData = new HitData(
            attacker.method_5667(),
            victim.method_5667(),
            distance,
            attackerPos,
            victimPos,
            attackerVel,
            victimVel,
            lookVector,
            attackerPing,
            victimPing,
            angle,
            tps,
            weapon,
            isCritical
        );
        
        // --- INTEGRAÇÃO COM OVERLAY ---
        
        class_310 client = class_310.method_1551();
        
        if (client.field_1724 != null && victim.method_5667().equals(client.field_1724.method_5667())) {
            OverlayRenderer.updateLastAttacker(hitData);
            
            KsAntiCheat.LOGGER.info("⚠️ Você foi atacado por {} ({}m)", 
                attacker.method_5477().getString(),
                String.format("%.2f", distance)
            );
        }
        
        // --- REGISTRO DO DADO ---

        // Adiciona o dado do hit (como atacante) à lista
        attackerData.addHit(hitData);
        
        // Envia para o motor de análise
        detectionManager.processHit(hitData);
        
        // Loga (em debug) que um hit foi registrado
        KsAntiCheat.LOGGER.debug("⚔️ Hit registrado: {} -> {} ({}m)", 
            attacker.method_5477().getString(), 
            victim.method_5477().getString(),
            String.format("%.2f", distance)
        );
    }
}
