/*
 * Scrollable screen showing one player's stored stats, up to ten flags and up to ten recent hits.
 * The PlayerData reference is fetched once in the constructor and read again on every render, so a
 * reset through the button shows on the next frame. Each render first totals the content height to
 * derive maxScroll. The mouse-wheel and arrow-key handlers use maxScroll to clamp scrollOffset.
 * Content is drawn shifted up by scrollOffset, and a scroll bar appears only when maxScroll is
 * positive.
 */
package com.ks.anticheat.gui;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Tela de estatísticas do jogador com scroll
 */
public class StatsScreen extends class_437 {

    private final UUID playerId;
    /**
     * Null when the DataManager has no entry for the id; render then shows only an error message.
     */
    private final PlayerData playerData;
    /**
     * Pixel offset kept within 0..maxScroll by the input handlers. maxScroll is zero until the
     * first render, so input before the first frame cannot scroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;

    public StatsScreen(UUID playerId) {
        super(class_2561.method_43470("Ks AntiCheat - Estatísticas"));
        this.playerId = playerId;
        this.playerData = KsAntiCheat.getInstance().getDataManager().getPlayerData(playerId);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Botão voltar
        int buttonWidth = 100;
        int buttonHeight = 20;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("← Voltar"), button -> {
            this.method_25419();
        }).method_46434(10, this.field_22790 - 30, buttonWidth, buttonHeight).method_46431());

        // Botão resetar dados
        this.method_37063(class_4185.method_46430(class_2561.method_43470("🗑️ Resetar Tudo"), button -> {
            // Clears the data in place and jumps back to the top. maxScroll catches up on the next
            // render.
            if (playerData != null) {
                playerData.resetAllData();
                scrollOffset = 0;
                KsAntiCheat.LOGGER.info("🧹 Dados resetados para {}", playerData.getPlayerName());
            }
        }).method_46434(this.field_22789 - buttonWidth - 10, this.field_22790 - 30, buttonWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);

        if (playerData == null) {
            context.method_27534(this.field_22793, class_2561.method_43470("§cDados não encontrados"),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
            return;
        }

        int x = 20;
        int y = 30;
        int lineHeight = 14;

        // Calcula a altura total do conteúdo
        int totalContentHeight = 0;

        // Título
        totalContentHeight += lineHeight + 5;

        // Estatísticas básicas (6 linhas)
        totalContentHeight += lineHeight * 6 + 5;

        // Flags (título + flags ou mensagem)
        List<String> flags = playerData.getFlags();
        // With 12 flags this section adds 14 + 10*14 + 5 = 159 px, because only ten flags are
        // drawn.
        totalContentHeight += lineHeight; // título
        if (flags.isEmpty()) {
            totalContentHeight += lineHeight; // mensagem
        } else {
            totalContentHeight += Math.min(flags.size(), 10) * lineHeight + 5;
        }

        // Últimos hits
        List<HitData> hits = playerData.getHitHistory().stream().limit(10).collect(Collectors.toList());
        // Only the first ten entries of the history, in list order, are counted here and drawn
        // below.
        totalContentHeight += lineHeight; // título
        if (hits.isEmpty()) {
            totalContentHeight += lineHeight; // mensagem
        } else {
            totalContentHeight += hits.size() * lineHeight;
        }

        // Calcula o scroll máximo
        int visibleHeight = this.field_22790 - 80;
        // For example, if field_22790 is 250, the visible height is 170. A content total of 290
        // then gives maxScroll 120. A shorter content total clamps maxScroll to 0.
        maxScroll = Math.max(0, totalContentHeight - visibleHeight);

        // Renderiza conteúdo com scroll
        y -= scrollOffset;

        // Título
        context.method_27535(this.field_22793, class_2561.method_43470("§6§lEstatísticas de " + playerData.getPlayerName()), x, y, 0xFFFFFF);
        y += lineHeight + 5;

        // Estatísticas
        context.method_27535(this.field_22793, class_2561.method_43470("§7Total de Hits: §f" + playerData.getHitCount()), x, y, 0xFFFFFF);
        y += lineHeight;

        context.method_27535(this.field_22793, class_2561.method_43470("§7Reach Médio: §f" + String.format("%.2f", playerData.getAverageReach())), x, y, 0xFFFFFF);
        y += lineHeight;

        context.method_27535(this.field_22793, class_2561.method_43470("§7Variância: §f" + String.format("%.3f", playerData.getReachVariance())), x, y, 0xFFFFFF);
        y += lineHeight;

        context.method_27535(this.field_22793, class_2561.method_43470("§7Ping: §f" + String.format("%.0f", playerData.getPing()) + "ms"), x, y, 0xFFFFFF);
        y += lineHeight;

        context.method_27535(this.field_22793, class_2561.method_43470("§7Velocidade: §f" + String.format("%.2f", playerData.getSpeed()) + " m/s"), x, y, 0xFFFFFF);
        y += lineHeight + 5;

        // Flags
        context.method_27535(this.field_22793, class_2561.method_43470("§c§lFlags:"), x, y, 0xFFFFFF);
        y += lineHeight;

        if (!flags.isEmpty()) {
            int flagCount = 0;
            for (String flag : flags) {
                // The cap of ten must match the Math.min used in the height total above.
                if (flagCount < 10) { // Mostra apenas as 10 primeiras
                    context.method_27535(this.field_22793, class_2561.method_43470("§e• " + flag), x + 10, y, 0xFFFFFF);
                    y += lineHeight;
                    flagCount++;
                } else {
                    break;
                }
            }
            y += 5;
        } else {
            context.method_27535(this.field_22793, class_2561.method_43470("§aNenhuma flag detectada"), x + 10, y, 0xFFFFFF);
            y += lineHeight;
        }

        // Últimos hits
        context.method_27535(this.field_22793, class_2561.method_43470("§7§lÚltimos Hits:"), x, y, 0xFFFFFF);
        y += lineHeight;

        if (hits.isEmpty()) {
            context.method_27535(this.field_22793, class_2561.method_43470("§7Nenhum hit registrado"), x + 10, y, 0xFFFFFF);
            y += lineHeight;
        } else {
            for (HitData hit : hits) {
                String weaponName = hit.getWeaponUsed();
                // Keeps the text after the last dot, e.g. "item.minecraft.bow" becomes "bow". An
                // empty name is replaced just below.
                if (weaponName.contains(".")) {
                    weaponName = weaponName.substring(weaponName.lastIndexOf(".") + 1);
                }
                if (weaponName.isEmpty()) weaponName = "mãos";

                // The ping shown is the sum of the attacker's and the victim's pings, e.g. 40 + 60
                // prints "100ms".
                String hitInfo = String.format("§7%.2f blocos §8(%s) §7Ping: §f%.0fms",
                        hit.getDistance(), weaponName, (hit.getAttackerPing() + hit.getVictimPing()));

                context.method_27535(this.field_22793, class_2561.method_43470(hitInfo), x + 10, y, 0xFFFFFF);
                y += lineHeight;
            }
        }

        // Desenha barra de scroll se necessário
        if (maxScroll > 0) {
            int scrollBarX = this.field_22789 - 10;
            // With a visible height of 170 and content of 290, the thumb is 170/340*170 = 85 px;
            // it never drops below 20 px.
            int scrollBarHeight = Math.max(20, (int)((float)visibleHeight / (totalContentHeight + 50) * visibleHeight));
            // At scrollOffset equal to maxScroll, the thumb top is 30 + (170 - 85) = 115.
            int scrollBarY = 30 + (int)((float)scrollOffset / maxScroll * (visibleHeight - scrollBarHeight));

            context.method_25294(scrollBarX, 30, scrollBarX + 4, this.field_22790 - 30, 0x40FFFFFF);
            context.method_25294(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel step of 1.0 moves 15 px; positive amounts reduce the offset, scrolling back
        // toward the top. Amounts below 1/15 truncate to 0. The event is always reported as
        // handled.
        int scrollAmount = (int)(verticalAmount * 15);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - scrollAmount));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The arrow keys step 15 px, the same as one wheel step. Other keys fall through to the
        // superclass handler.
        if (keyCode == GLFW.GLFW_KEY_DOWN) { // Seta para baixo
            // Only the upper clamp is needed here, because the offset is never negative.
            scrollOffset = Math.min(maxScroll, scrollOffset + 15);
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_UP) { // Seta para cima
            scrollOffset = Math.max(0, scrollOffset - 15);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
