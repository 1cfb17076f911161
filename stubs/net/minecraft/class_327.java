// Stand-in do Minecraft: class_327 (TextRenderer); o renderizador do stand-in só imprime o texto.
package net.minecraft;

public class class_327 {
}
