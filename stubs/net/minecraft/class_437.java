// Stand-in do Minecraft: class_437 (Screen), com os botões que a tela adiciona.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {

    private final List<class_4185> children = new ArrayList<>();
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    // O título não é desenhado pela tela base
    protected class_437(class_2561 title) {
    }

    // Abre a tela com o tamanho dado (chamado por class_310.method_1507)
    void open(class_327 textRenderer, int width, int height) {
        this.field_22793 = textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T button) {
        children.add(button);
        return button;
    }

    public List<class_4185> children() {
        return children;
    }

    // Fecha a tela
    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    // Desenha os botões
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : children) {
            // Only the labels are drawn here; the game's Screen renders each button widget itself.
            context.method_27534(field_22793, button.getMessage(), button.x + button.width / 2, button.y + (button.height - 8) / 2, 0xFFFFFF);
        }
    }

    // Fundo escurecido
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    // ESC (256) fecha a tela
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }
}
