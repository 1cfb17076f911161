// Stand-in do Minecraft: class_634 (ClientPlayNetworkHandler). O mod lê "latency" por reflexão.
package net.minecraft;

public class class_634 {

    // Latência em ms (definida pelo host)
    public int latency;
}
