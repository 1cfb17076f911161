/*
 * Client entry point that registers two key bindings (H and K) and the HUD overlay, then polls
 * both keys at the end of every client tick. H flips the static overlayEnabled flag, copies it
 * into OverlayRenderer and shows a status message. K opens a StatsScreen for the local player's
 * UUID.
 */
package com.ks.anticheat;

import com.ks.anticheat.gui.OverlayRenderer;
import com.ks.anticheat.gui.StatsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class KsAntiCheatClient implements ClientModInitializer {

    // Teclas de atalho
    private static class_304 toggleOverlayKey;
    /**
     * Static and assigned once in onInitializeClient, before the tick callback that reads them is
     * registered.
     */
    private static class_304 openStatsKey;

    // Estado do overlay
    private static boolean overlayEnabled = true;

    @Override
    public void onInitializeClient() {
        KsAntiCheat.LOGGER.info("🎮 Inicializando Ks AntiCheat CLIENT...");

        // Registro das teclas
        toggleOverlayKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ksanticheat.toggle_overlay",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "Ks AntiCheat"
        ));

        openStatsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ksanticheat.open_stats",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "Ks AntiCheat"
        ));

        KsAntiCheat.LOGGER.info("📌 Teclas registradas: H (overlay), K (stats)");

        // Registra o overlay no HUD
        OverlayRenderer.register();
        KsAntiCheat.LOGGER.info("📌 Overlay registrado no cliente");

        // Eventos de tick e input
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Verifica teclas
            while (toggleOverlayKey.method_1436()) {
                // The loop repeats while method_1436 returns true, and each pass flips the flag.
                // An even number of passes in one tick therefore leaves it unchanged. The value is
                // pushed to OverlayRenderer every time so the renderer and isOverlayEnabled stay
                // in agreement.
                overlayEnabled = !overlayEnabled;
                OverlayRenderer.setEnabled(overlayEnabled);
                // § followed by a character is a Minecraft text colour code that styles the status
                // message.
                String msg = overlayEnabled ? "§aOverlay ativado" : "§cOverlay desativado";
                KsAntiCheat.LOGGER.info("🔘 {}", msg);
                // The toggle has already happened; only the on-screen message depends on
                // field_1724 being non-null.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470(msg), true);
                }
            }
            while (openStatsKey.method_1436()) {
                KsAntiCheat.LOGGER.info("📊 Abrindo tela de estatísticas...");
                // If either condition fails, the press is still consumed and logged, but no screen
                // opens.
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new StatsScreen(client.field_1724.method_5667()));
                }
            }
        });

        KsAntiCheat.LOGGER.info("✅ Cliente Ks AntiCheat inicializado com sucesso!");
        KsAntiCheat.LOGGER.info("📌 Pressione H para alternar overlay");
        KsAntiCheat.LOGGER.info("📌 Pressione K para abrir estatísticas");
    }

    // Getter para o overlay
    public static boolean isOverlayEnabled() {
        // Starts as true and changes only through the H key handler.
        return overlayEnabled;
    }
}
