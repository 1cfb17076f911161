// Stand-in do Minecraft: class_1268 (Hand).
package net.minecraft;

public enum class_1268 {
    field_5808, // mão principal
    field_5810  // mão secundária
}
