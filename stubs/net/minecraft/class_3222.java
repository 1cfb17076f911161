// Stand-in do Minecraft: class_3222 (ServerPlayerEntity), com conexão e nível de permissão.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {

    public final class_3244 field_13987;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        super(name);
        this.field_13987 = new class_3244(server, this);
        this.permissionLevel = permissionLevel;
    }

    // Tem o nível de permissão pedido
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
