package com.ks.anticheat.calculations;

// Compensador de ping - calcula tolerância baseada na latência

public class PingCompensator {

    // Calcula compensação total baseada no ping de ambos
    public static double calculatePingCompensation(double attackerPing, double victimPing) {
        // Converte ping para segundos (de ms para s)
        double totalPing = (attackerPing + victimPing) / 1000.0;

        // Compensação baseada no ping total (30% do ping como tolerância extra)
        return totalPing * 0.3;
    }

    // Calcula delay de rede (em segundos)
    public static double calculateNetworkDelay(double ping) {
        // Same ms-to-seconds conversion used in calculatePingCompensation. For example, 80 ms
        // gives 0.08.
        return ping / 1000.0;  // ms para segundos
    }

    // Verifica se o ping é muito alto
    public static boolean isHighPing(double ping) {
        // Exactly 150 ms is not high here, yet getPingStatus labels 150 as "Ruim".
        return ping > 150; // Acima de 150ms é considerado ruim
    }

    // Formata ping para exibição
    public static String getPingStatus(double ping) {
        // Bands are lower-inclusive: 49 is Excelente, 50 is Bom, and 200 or more is Péssimo.
        // Negative input falls into Excelente.
        if (ping < 50) return "Excelente";
        if (ping < 100) return "Bom";
        if (ping < 150) return "Regular";
        if (ping < 200) return "Ruim";
        return "Péssimo";
    }
}
