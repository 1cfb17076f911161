// Stand-in do Minecraft: class_1799 (ItemStack).
package net.minecraft;

public class class_1799 {

    // Pilha vazia (ar)
    public static final class_1799 EMPTY = new class_1799(new class_1792("block.minecraft.air"));

    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /**
     * Only EMPTY itself counts as empty here, unlike Minecraft, which also treats air or
     * zero-count stacks as empty.
     */
    public boolean method_7960() {
        return this == EMPTY;
    }

    public class_1792 method_7909() {
        return item;
    }
}
