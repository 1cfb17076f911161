// Stand-in do Minecraft: class_3675 (InputUtil), só o tipo de tecla.
package net.minecraft;

public class class_3675 {

    public enum class_307 {
        field_1668 // tecla do teclado
    }
}
