// Stand-in do Minecraft: class_2561 (Text), um texto literal.
package net.minecraft;

public interface class_2561 {

    String getString();

    static class_2561 method_43470(String literal) {
        return () -> literal;
    }
}
