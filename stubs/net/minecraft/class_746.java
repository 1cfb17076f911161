// Stand-in do Minecraft: class_746 (ClientPlayerEntity), o jogador local do cliente.
package net.minecraft;

public class class_746 extends class_1657 {

    public final class_634 field_3944 = new class_634();

    public class_746(String name) {
        super(name);
    }
}
