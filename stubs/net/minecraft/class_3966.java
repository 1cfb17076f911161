// Stand-in do Minecraft: class_3966 (EntityHitResult); o mod só recebe o tipo.
package net.minecraft;

public class class_3966 {
}
