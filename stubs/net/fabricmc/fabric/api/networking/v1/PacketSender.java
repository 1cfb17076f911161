// Stand-in do Fabric API: PacketSender; o mod só recebe o tipo no evento JOIN.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
