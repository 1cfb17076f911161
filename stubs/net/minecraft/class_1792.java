// Stand-in do Minecraft: class_1792 (Item), identificado pela chave de tradução.
package net.minecraft;

public class class_1792 {

    private final String translationKey;

    public class_1792(String translationKey) {
        this.translationKey = translationKey;
    }

    // Chave de tradução, ex.: item.minecraft.diamond_sword
    public String method_7876() {
        return translationKey;
    }
}
