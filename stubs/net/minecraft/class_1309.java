// Stand-in do Minecraft: class_1309 (LivingEntity), com os itens nas mãos.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {

    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private final boolean fallFlying = false;

    public class_1309(UUID uuid, String name, float height, float eyeHeight) {
        super(uuid, name, height, eyeHeight);
    }

    // Item na mão principal
    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    // Item na mão dada
    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.EMPTY);
    }

    // Voando de élitro
    public boolean method_6128() {
        return fallFlying;
    }

    // Põe um item na mão (usado pelo host)
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }
}
