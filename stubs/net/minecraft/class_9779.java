// Stand-in do Minecraft: class_9779 (RenderTickCounter), segundo argumento do HudRenderCallback.
package net.minecraft;

public class class_9779 {
}
