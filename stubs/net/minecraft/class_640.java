// Stand-in do Minecraft: class_640 (PlayerListEntry), a entrada de um jogador na lista do cliente.
package net.minecraft;

public class class_640 {

    private final int latency;

    public class_640(int latency) {
        this.latency = latency;
    }

    // Latência em ms
    public int method_2959() {
        return latency;
    }
}
