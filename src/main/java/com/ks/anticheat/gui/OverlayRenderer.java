/*
 * Keeps one static snapshot of the latest hit that landed on the local player, and draws it each
 * frame as a HUD panel together with the local player's own stored stats. register hooks render
 * into HudRenderCallback. Hit-processing code must call updateLastAttacker to fill the static
 * fields that render reads. setEnabled only gates drawing inside the callback, which stays
 * registered. All state is static, so one panel is shared by the whole client process.
 */
package com.ks.anticheat.gui;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.core.DataManager;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renderiza um overlay mostrando informações do último atacante
 */
public class OverlayRenderer {

    /**
     * Read inside the callback on every frame, so a toggle takes effect on the next frame without
     * re-registering.
     */
    private static boolean enabled = true;
    /**
     * An empty name means no attacker has been recorded yet; render uses it together with
     * lastAttackTime to pick the attacker block or the fallback line.
     */
    private static String lastAttackerName = "";
    private static double lastAttackerReach = 0.0;
    private static String lastAttackerWeapon = "";
    private static boolean lastAttackerSuspicious = false;
    private static int lastAttackerPing = 0;
    private static long lastAttackTime = 0;

    /**
     * Registra o renderer no HUD
     */
    public static void register() {
        // Each call adds another callback, so register should run once or the panel is drawn more
        // than once per frame.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            if (!enabled) return;
            render(drawContext);
        });

        KsAntiCheat.LOGGER.info("✅ Overlay registrado!");
    }

    /**
     * Atualiza informações do último atacante
     */
    public static void updateLastAttacker(HitData hitData) {
        class_310 client = class_310.method_1551();
        // Returns early without touching the stored attacker fields, so the previous snapshot
        // survives.
        if (client.field_1724 == null) return;

        // Verifica se o ataque foi contra o próprio jogador
        if (hitData.getVictimId().equals(client.field_1724.method_5667())) {
            DataManager dataManager = KsAntiCheat.getInstance().getDataManager();
            PlayerData attackerData = dataManager.getPlayerData(hitData.getAttackerId());

            // If the DataManager has no record for the attacker, the hit is dropped entirely and
            // the panel keeps showing the previous attacker.
            if (attackerData != null) {
                lastAttackerName = attackerData.getPlayerName();
                lastAttackerReach = hitData.getDistance();
                lastAttackerWeapon = hitData.getWeaponUsed();
                // The cast truncates the fractional part, e.g. 45.9 becomes 45.
                lastAttackerPing = (int) hitData.getAttackerPing();
                // The suspicion flag set next allows a 0.1 block margin: with an effective reach
                // of 3.0, a distance of 3.05 stays green and 3.11 turns red.
                lastAttackTime = System.currentTimeMillis();

                // Verifica se é suspeito (reach > reach efetiva esperada)
                lastAttackerSuspicious = hitData.getDistance() > hitData.getEffectiveReach() + 0.1;
            }
        }
    }

    /**
     * Método que renderiza o overlay
     */
    private static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        int x = 10;
        int y = 10;
        int lineHeight = 12;

        DataManager dataManager = KsAntiCheat.getInstance().getDataManager();
        // Null until the DataManager holds an entry for the local player; the last section then
        // shows a waiting message.
        PlayerData playerData = dataManager.getPlayerData(client.field_1724.method_5667());

        // Fundo semi-transparente
        int width = 220;
        int height = 140;
        // The box has a fixed 140 px height regardless of how many lines follow; with x and y at
        // 10 it spans (5,5) to (230,150).
        context.method_25294(x - 5, y - 5, x + width, y + height, 0x80000000);

        // Título
        context.method_51439(client.field_1772, class_2561.method_43470("§6§lKs AntiCheat"), x, y, 0xFFFFFF, false);
        y += lineHeight;

        // Informações do último atacante (se disponível)
        if (!lastAttackerName.isEmpty() && System.currentTimeMillis() - lastAttackTime < 10000) { // 10 segundos
            String reachColor = lastAttackerSuspicious ? "§c" : "§a";

            context.method_51439(client.field_1772, class_2561.method_43470("§7Último atacante: §e" + lastAttackerName), x, y, 0xFFFFFF, false);
            y += lineHeight;

            context.method_51439(client.field_1772, class_2561.method_43470("§7Reach: §f" + String.format("%.2f", lastAttackerReach) + "m " + reachColor + (lastAttackerSuspicious ? "⚠️" : "✅")), x, y, 0xFFFFFF, false);
            y += lineHeight;

            context.method_51439(client.field_1772, class_2561.method_43470("§7Ping: §f" + lastAttackerPing + "ms  §7Arma: §f" + formatWeapon(lastAttackerWeapon)), x, y, 0xFFFFFF, false);
            // Both branches add the same 2 px gap, so the section heading below starts at the same
            // y either way.
            y += lineHeight + 2;
        } else {
            context.method_51439(client.field_1772, class_2561.method_43470("§cNão disponível (em desenvolvimento)"), x, y, 0xFFFFFF, false);
            y += lineHeight + 2;
        }

        // Informações do jogador
        context.method_51439(client.field_1772, class_2561.method_43470("§7── §eSeus Dados §7──"), x, y, 0xFFFFFF, false);
        y += lineHeight;

        if (playerData != null) {
            context.method_51439(client.field_1772, class_2561.method_43470("§7Hits: §f" + playerData.getHitCount()), x, y, 0xFFFFFF, false);
            y += lineHeight;

            context.method_51439(client.field_1772, class_2561.method_43470("§7Reach Médio: §f" + String.format("%.2f", playerData.getAverageReach())), x, y, 0xFFFFFF, false);
            y += lineHeight;

            context.method_51439(client.field_1772, class_2561.method_43470("§7Flags: §c" + playerData.getSuspiciousHits()), x, y, 0xFFFFFF, false);
            y += lineHeight;

            context.method_51439(client.field_1772, class_2561.method_43470("§7Ping: §f" + String.format("%.0f", playerData.getPing()) + "ms"), x, y, 0xFFFFFF, false);
        } else {
            context.method_51439(client.field_1772, class_2561.method_43470("§7Aguardando dados..."), x, y, 0xFFFFFF, false);
        }
    }

    /**
     * Formata o nome da arma para exibição
     */
    private static String formatWeapon(String weapon) {
        // Null and empty inputs both mean no weapon.
        if (weapon == null || weapon.isEmpty()) {
            return "Mãos vazias";
        }

        // Remove o namespace e converte para formato legível
        String[] parts = weapon.split("\\.");
        // For example, "item.minecraft.diamond_sword" keeps "diamond_sword", which becomes
        // "diamond Sword" and then "Diamond Sword". Only the first letter is capitalised. The
        // length check matters because an input made only of dots splits into an empty array.
        if (parts.length > 0) {
            String name = parts[parts.length - 1];
            // Substitui os sufixos de ferramentas por nomes legíveis
            name = name.replace("_sword", " Sword")
                    .replace("_axe", " Axe")
                    .replace("_pickaxe", " Pickaxe")
                    .replace("_shovel", " Shovel")
                    .replace("_hoe", " Hoe")
                    .replace("_trident", " Trident");

            // Capitaliza primeira letra
            if (!name.isEmpty()) {
                return Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
        }

        // Reached for an input made only of dots, which is returned unchanged.
        return weapon;
    }

    /**
     * Ativa/desativa o overlay
     */
    public static void setEnabled(boolean enabled) {
        OverlayRenderer.enabled = enabled;
        KsAntiCheat.LOGGER.info("🔘 Overlay " + (enabled ? "ativado" : "desativado"));
    }

    /**
     * Verifica se está ativado
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
