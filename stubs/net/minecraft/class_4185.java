// Stand-in do Minecraft: class_4185 (ButtonWidget), com o seu builder.
package net.minecraft;

public class class_4185 {

    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final class_2561 message;
    private final PressAction onPress;
    final int x, y, width, height;

    private class_4185(class_2561 message, PressAction onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    public class_2561 getMessage() {
        return message;
    }

    // Clique no botão (usado pelo host)
    public void onPress() {
        onPress.onPress(this);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        /**
         * Without method_46434 these stay 0, whereas Minecraft's builder starts at width 150 and
         * height 20.
         */
        private int x, y, width, height;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        // Posição e tamanho
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
