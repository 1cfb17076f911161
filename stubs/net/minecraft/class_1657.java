// Stand-in do Minecraft: class_1657 (PlayerEntity). UUID offline derivado do nome, como num servidor offline.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 extends class_1309 {

    // Mensagens recebidas, como foram mostradas
    public final List<String> messages = new ArrayList<>();

    public class_1657(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, 1.8f, 1.62f);
    }

    // Perfil do jogador
    public GameProfile method_7334() {
        return new GameProfile(method_5667());
    }

    // Envia uma mensagem ao jogador (true: barra de ação, false: chat)
    public void method_7353(class_2561 message, boolean actionBar) {
        String shown = String.format("[%s → %s] %s", actionBar ? "barra de ação" : "chat",
                method_5477().getString(), message.getString().replaceAll("§.", ""));
        messages.add(shown);
        System.out.println(shown);
    }
}
