// Stand-in do Minecraft: class_304 (KeyBinding), que conta os toques na sua tecla.
package net.minecraft;

public class class_304 {

    private final int code;
    private int timesPressed = 0;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Only the code is kept; the game's KeyBinding also stores translation key and category.
        this.code = code;
    }

    // Foi pressionada (consome um toque)
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    // Uma tecla foi pressionada (usado pelo host)
    public void press(int keyCode) {
        if (keyCode == code) timesPressed++;
    }
}
