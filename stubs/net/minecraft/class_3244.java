// Stand-in do Minecraft: class_3244 (ServerPlayNetworkHandler), a conexão de um jogador no servidor.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {

    private final MinecraftServer server;
    private final class_3222 player;

    // Latência em ms (definida pelo host)
    public int latency;

    // Motivo da última desconexão forçada
    public String disconnectReason;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }

    public int method_52405() {
        return latency;
    }

    // Desconecta o jogador mostrando o motivo
    public void method_52396(class_2561 reason) {
        disconnectReason = reason.getString();
        System.out.println("[desconectado: " + player.method_5477().getString() + "] " + disconnectReason.replaceAll("§.", ""));
        server.method_3760().disconnect(player);
    }
}
