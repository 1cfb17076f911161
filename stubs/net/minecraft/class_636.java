// Stand-in do Minecraft: class_636 (ClientPlayerInteractionManager), só o alvo do mixin.
package net.minecraft;

public class class_636 {
}
