// Stand-in do Minecraft: class_332 (DrawContext). Renderizador de terminal: imprime cada texto com a posição.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {

    // Linhas desenhadas, como foram impressas
    public final List<String> lines = new ArrayList<>();

    // Preenche um retângulo: nada a mostrar no terminal
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    // Desenha texto
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String line = String.format("%4d,%-4d %s", x, y, text.getString().replaceAll("§.", ""));
        lines.add(line);
        System.out.println(line);
    }

    // Desenha texto centralizado em x
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - text.getString().length() * 3, y, color, true);
    }

    // Desenha texto com sombra
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        method_51439(renderer, text, x, y, color, true);
    }
}
