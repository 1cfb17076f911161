// Stand-in do Minecraft: class_243 (Vec3d), vetor 3D imutável com aritmética real.
package net.minecraft;

public class class_243 {

    public static final class_243 field_1353 = new class_243(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Subtração
    public class_243 method_1020(class_243 other) {
        return method_1031(-other.x, -other.y, -other.z);
    }

    // Soma
    public class_243 method_1031(double dx, double dy, double dz) {
        return new class_243(x + dx, y + dy, z + dz);
    }

    // Multiplicação por escalar
    public class_243 method_1021(double factor) {
        return new class_243(x * factor, y * factor, z * factor);
    }

    // Normaliza (vetor nulo continua nulo)
    public class_243 method_1029() {
        double length = method_1033();
        return length == 0 ? field_1353 : method_1021(1.0 / length);
    }

    // Produto escalar
    public double method_1026(class_243 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    // Comprimento
    public double method_1033() {
        return Math.sqrt(method_1026(this));
    }

    // Distância até outro ponto
    public double method_1022(class_243 other) {
        return method_1020(other).method_1033();
    }

    @Override
    public String toString() {
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}
