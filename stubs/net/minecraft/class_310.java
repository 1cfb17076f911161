// Stand-in do Minecraft: class_310 (MinecraftClient), a instância única do cliente.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    // Jogador local, tela aberta e renderizador de texto
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    // Abre uma tela (null fecha), numa janela de 854x480 com escala de GUI 2
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.open(field_1772, 427, 240);
        }
    }

    // Um tick do cliente (usado pelo host)
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
