// Stand-in do Minecraft: class_1297 (Entity), com posição, velocidade e direção do olhar.
package net.minecraft;

import java.util.UUID;

public class class_1297 {

    private final UUID uuid;
    private final class_2561 name;
    private final float height;
    private final float eyeHeight;
    private class_243 pos = class_243.field_1353;
    private final class_243 velocity = class_243.field_1353;
    private class_243 look = new class_243(0, 0, 1);
    private final boolean onGround = true;

    // Distância de queda
    public float field_6017 = 0.0f;

    public class_1297(UUID uuid, String name, float height, float eyeHeight) {
        this.uuid = uuid;
        this.name = class_2561.method_43470(name);
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return name; }
    public class_243 method_19538() { return pos; }
    public class_243 method_18798() { return velocity; }
    public class_243 method_5720() { return look; }
    public class_243 method_33571() { return pos.method_1031(0, eyeHeight, 0); }
    public float method_17682() { return height; }
    public boolean method_24828() { return onGround; }

    // Teleporta a entidade (usado pelo host)
    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    // Vira a câmera para a direção dada (usado pelo host)
    public void setLook(class_243 direction) {
        this.look = direction.method_1029();
    }
}
