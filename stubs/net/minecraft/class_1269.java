// Stand-in do Minecraft: class_1269 (ActionResult), só o PASS que o mod usa.
package net.minecraft;

public enum class_1269 {
    field_5811 // PASS
}
