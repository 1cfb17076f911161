// Exemplo: faz o papel do host (Fabric Loader + Minecraft) sobre o stand-in de stubs/.
// Cria os entrypoints do fabric.mod.json, sobe o servidor e lê comandos da entrada padrão.
// Fica fora do jar do mod. Uso: veja o README.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.ks.anticheat.mixin.ClientPlayerInteractionManagerMixin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays host from a console: main creates the entrypoint classes listed in fabric.mod.json, starts
 * server, then passes each input line, split on whitespace, to run. The static fields are shared
 * by all commands, so players joined on one line stay for the next.
 */
public class KsAntiCheatExample {

    /**
     * Printed when run throws IllegalArgumentException or IndexOutOfBoundsException: unknown
     * command, missing word, bad number (NumberFormatException is an IllegalArgumentException) or
     * unknown player name.
     */
    private static final String USAGE = "Comandos: join NOME [op] | me NOME | pos|look NOME X Y Z | hold NOME ITEM | ping NOME MS"
            + " | tick [N] | attack A B | swing B | leave NOME | key H|K | hud | screen | scroll N | press CODIGO | click ROTULO | stop";

    private static final MinecraftServer server = new MinecraftServer();
    private static final class_310 client = class_310.method_1551();
    private static final class_1937 serverWorld = new class_1937(false);

    public static void main(String[] args) throws Exception {
        // Lê os entrypoints do fabric.mod.json, como o Fabric Loader
        JsonObject entrypoints;
        // If fabric.mod.json is not at the classpath root, the stream is null and the reader
        // constructor throws NullPointerException before any entrypoint runs.
        try (Reader reader = new InputStreamReader(KsAntiCheatExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Main entrypoints all run, in listed order, before any client one; each class needs a
        // no-argument constructor.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }

        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Ends at end of input or on a line that trims to exactly stop; "stop now" goes to run and
        // gets the usage text.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits into one empty word and is skipped without echo.
            if (words[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            // Other exceptions, such as one from the reflective call in swing, leave main without
            // reaching server.stop().
            try {
                run(words);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
        server.stop();
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static void run(String[] a) throws Exception {
        switch (a[0]) {
            // Level 2 only when the third word is exactly op: "join Ana op" gives 2, "join Ana OP"
            // gives 0.
            case "join" -> server.method_3760().connect(new class_3222(server, a[1], a.length > 2 && a[2].equals("op") ? 2 : 0));
            // The player must have joined; the copy is taken now, and afterwards pos, look, hold
            // and ping update it too.
            case "me" -> client.field_1724 = copyOf(player(a[1]));
            case "pos" -> both(a[1]).forEach(p -> p.setPos(vector(a)));
            case "look" -> both(a[1]).forEach(p -> p.setLook(vector(a)));
            // "hold Ana iron_sword" gives the item id item.minecraft.iron_sword.
            case "hold" -> both(a[1]).forEach(p -> p.setStackInHand(class_1268.field_5808, new class_1799(new class_1792("item.minecraft." + a[2]))));
            case "ping" -> {
                class_3222 player = player(a[1]);
                player.field_13987.latency = Integer.parseInt(a[2]);
                // Mirrors the latency into the client copy under the player's UUID, so me need not
                // be repeated.
                if (client.field_1724 != null) client.field_1724.field_3944.setLatency(player.method_5667(), player.field_13987.latency);
            }
            case "tick" -> {
                // N rounds, default 1, none when N is zero or less; the server ticks before the
                // client, and "tick 20" lasts about a second.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick();
                    Thread.sleep(50); // 20 ticks por segundo
                }
            }
            case "attack" -> AttackEntityCallback.EVENT.invoker().interact(player(a[1]), serverWorld, class_1268.field_5808, player(a[2]), null);
            case "swing" -> swing(player(a[1]));
            case "leave" -> server.method_3760().disconnect(player(a[1]));
            case "key" -> {
                // Only the first character counts, upper-cased, so "key h" passes the code 72 like
                // "key H"; the client is ticked at once to handle it.
                KeyBindingHelper.press(Character.toUpperCase(a[1].charAt(0)));
                client.tick();
            }
            case "hud" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), new class_9779());
            case "screen" -> screen().method_25394(new class_332(), 0, 0, 0f);
            case "scroll" -> screen().method_25401(0, 0, 0, Double.parseDouble(a[1]));
            case "press" -> screen().method_25404(Integer.parseInt(a[1]), 0, 0);
            // First child whose label contains the word, case-sensitive: "click Volt" finds
            // Voltar.
            case "click" -> button(a[1]).onPress();
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    // O jogador local do cliente, com o mesmo nome (e UUID), posição, olhar e item, e o ping dos jogadores online
    private static class_746 copyOf(class_3222 player) {
        class_746 local = new class_746(player.method_5477().getString());
        local.setPos(player.method_19538());
        local.setLook(player.method_5720());
        local.setStackInHand(class_1268.field_5808, player.method_6047());
        // Only players online now get a latency here; later ones need ping.
        server.method_3760().method_14571().forEach(p -> local.field_3944.setLatency(p.method_5667(), p.field_13987.latency));
        return local;
    }

    // O jogador local ataca no cliente: o handler que o mixin injeta no início de class_636.attackEntity
    private static void swing(class_1297 target) throws Exception {
        // Needs a prior me; otherwise the loop prints the usage text.
        if (client.field_1724 == null) throw new IllegalArgumentException("me");
        // Looked up by name and parameter types and made accessible, then called on a fresh mixin
        // and CallbackInfo each time.
        Method handler = ClientPlayerInteractionManagerMixin.class.getDeclaredMethod("onAttackEntity", class_1657.class, class_1297.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new ClientPlayerInteractionManagerMixin(), client.field_1724, target, new CallbackInfo("attackEntity", false));
    }

    private static class_3222 player(String name) {
        // Exact, case-sensitive name; the first match wins; no match ends the command in the usage
        // text.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5477().getString().equals(name)) return player;
        }
        throw new IllegalArgumentException(name);
    }

    private static boolean isLocal(class_3222 player) {
        return client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667());
    }

    // O jogador do servidor e, se for o jogador local, também o do cliente
    private static List<class_1657> both(String name) {
        List<class_1657> players = new ArrayList<>(List.of(player(name)));
        if (isLocal(player(name))) players.add(client.field_1724);
        return players;
    }

    private static class_243 vector(String[] a) {
        // Words 2 to 4: "pos Ana 0 64 3" gives (0, 64, 3).
        return new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
    }

    private static class_437 screen() {
        // With no open screen, screen, scroll, press and click all print the usage text.
        if (client.field_1755 == null) throw new IllegalArgumentException("screen");
        return client.field_1755;
    }

    private static class_4185 button(String label) {
        for (class_4185 button : screen().children()) {
            if (button.getMessage().getString().contains(label)) return button;
        }
        throw new IllegalArgumentException(label);
    }
}
