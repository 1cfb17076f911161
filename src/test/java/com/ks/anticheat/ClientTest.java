/*
 * Checks the client side on the shared GameHost client: keys are pressed and then handled on
 * client.tick(), HUD and screen text is read from the lines of a fresh class_332, and the attack
 * handler is called by reflection as the woven mixin would be.
 */
package com.ks.anticheat;

import static com.ks.anticheat.GameHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ks.anticheat.calculations.ReachCalculator.SuspicionLevel;
import com.ks.anticheat.gui.OverlayRenderer;
import com.ks.anticheat.gui.StatsScreen;
import com.ks.anticheat.mixin.ClientPlayerInteractionManagerMixin;
import com.ks.anticheat.models.PlayerData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ClientTest {

    @BeforeAll
    static void startWithDefaults() throws IOException {
        start(null);
    }

    @Test
    void keyHTogglesTheOverlayWithAnActionBarMessage() {
        // No join is needed; the first H press switches the overlay off, so it starts on, and the
        // action-bar text goes to the local player while the HUD draws nothing.
        class_746 me = local("Me");
        KeyBindingHelper.press(GLFW.GLFW_KEY_H);
        client.tick();
        assertEquals(List.of("[barra de ação → Me] Overlay desativado"), me.messages);
        assertEquals("", hud());

        KeyBindingHelper.press(GLFW.GLFW_KEY_H);
        client.tick();
        assertTrue(hud().contains("Ks AntiCheat"));
    }

    @Test
    void hudShowsWhoLastHitTheLocalPlayer() {
        class_3222 me = join("Hudder", 0);
        // The local player only shares the name with the joined one, yet the HUD must still report
        // Foe, who hit the joined one.
        local("Hudder");
        attack(join("Foe", 0), me, 3.0);

        assertTrue(hud().contains("Último atacante: Foe"));
    }

    @Test
    void keyKOpensTheStatsScreenThatScrollsResetsAndCloses() {
        class_3222 viewer = join("Viewer", 0);
        class_3222 dummy = join("Dummy", 0);
        local("Viewer");
        // Average 3.2; the variance 0.040 is the squared deviations 0.04 + 0 + 0.04 over n − 1 =
        // 2, not over 3.
        for (double distance : new double[] {3.0, 3.2, 3.4}) attack(viewer, dummy, distance);
        KeyBindingHelper.press(GLFW.GLFW_KEY_K);
        client.tick();

        class_437 screen = client.field_1755;
        assertInstanceOf(StatsScreen.class, screen);
        String shown = render(screen);
        // The title line starts with 20,30; one scroll step of −1 turns that into 20,15, and key
        // 265 restores 20,30.
        assertTrue(shown.contains("  20,30   Estatísticas de Viewer"));
        assertTrue(shown.contains("Total de Hits: 3"));
        assertTrue(shown.contains("Variância: 0.040"));

        screen.method_25401(0, 0, 0, -1); // roda do mouse para baixo
        assertTrue(render(screen).contains("  20,15   Estatísticas de Viewer"));
        screen.method_25404(265, 0, 0); // seta para cima
        assertTrue(render(screen).contains("  20,30   Estatísticas de Viewer"));

        // Resetar zeroes the hits but leaves the screen open; Voltar closes it, leaving
        // client.field_1755 null.
        click(screen, "Resetar");
        assertTrue(render(screen).contains("Total de Hits: 0"));
        click(screen, "Voltar");
        assertNull(client.field_1755);
    }

    @Test
    void clientAttackHandlerRecordsTheLocalHitAndRunsDetection() throws Exception {
        class_746 swinger = local("Swinger");
        class_3222 target = join("Target", 0);
        // The target is placed at (0, 0, 5); swinger never joins the server, yet the handler must
        // record data under its UUID.
        target.setPos(new class_243(0, 0, 5));
        // The latency stored under swinger's own UUID in field_3944 is the 120 the recorded hit
        // must carry.
        swinger.field_3944.setLatency(swinger.method_5667(), 120);

        // Como a classe tecida: o handler injetado no início de class_636.attackEntity
        Method handler = ClientPlayerInteractionManagerMixin.class.getDeclaredMethod("onAttackEntity", class_1657.class, class_1297.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new ClientPlayerInteractionManagerMixin(), swinger, target, new CallbackInfo("attackEntity", false));

        PlayerData data = dataOf(swinger);
        assertEquals(1, data.getHitCount());
        assertEquals(120, data.getHitHistory().peek().getAttackerPing());
        assertEquals(List.of("REACH_CRITICAL"), data.getFlags());
        assertEquals(SuspicionLevel.CRITICAL,
                KsAntiCheat.getInstance().getDetectionManager().getPlayerHistory(swinger.method_5667()).get(0).getLevel());
    }

    /**
     * A fresh class_332 per call keeps only this render's lines; an empty string means nothing was
     * drawn.
     */
    private static String hud() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        return String.join("\n", context.lines);
    }

    private static String render(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0f);
        return String.join("\n", context.lines);
    }

    private static void click(class_437 screen, String label) {
        // Presses the first child whose label contains the text; with no match orElseThrow fails
        // the test.
        screen.children().stream().filter(button -> button.getMessage().getString().contains(label)).findFirst().orElseThrow().onPress();
    }
}
