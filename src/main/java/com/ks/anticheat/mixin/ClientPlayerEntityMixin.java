package com.ks.anticheat.mixin;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.gui.OverlayRenderer;
import com.ks.anticheat.models.HitData;

import java.lang.reflect.Field;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_640;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injected at the head of damage, so this runs before the damage is handled, whether or not it is
 * then applied.
 */
@Mixin(class_746.class)
public class ClientPlayerEntityMixin {

    /**
     * Injeta aqui para detectar quando o jogador local (você) leva dano.
     * Isso também nos dá a posição e a arma do atacante, mesmo que o mod deste não esteja instalado.
     */
    @Inject(method = "damage", at = @At("HEAD"))
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_746 player = (class_746)(Object)this;
        if (source.method_5529() instanceof class_1657 attacker) {
            // Evita processar auto-dano
            if (attacker == player) return;
            
            class_243 eyePos = player.method_33571();
            // The attacker point is its position raised by half of method_17682(). A value of 1.8
            // puts it 0.9 higher.
            class_243 attackerPos = attacker.method_19538().method_1031(0, attacker.method_17682() / 2, 0);
            // Distances below 0.3 or above 6.0 end here, with no overlay update or log.
            double distance = eyePos.method_1022(attackerPos);

            // Os mixins de client apenas coletam e enviam os dados.
            
            // Filtros básicos
            if (distance < 0.3 || distance > 6.0) return;

            // Pega o ping do atacante (se for um jogador local)
            int attackerPing = 0;
            // Reflection is tried only when the attacker is itself a class_746. Any failure leaves
            // the ping at 0.
            if (attacker instanceof class_746 clientAttacker) {
                // Tenta acessar o ping via reflection
                try {
                    Field field = clientAttacker.field_3944.getClass().getDeclaredField("latency");
                    field.setAccessible(true);
                    attackerPing = field.getInt(clientAttacker.field_3944);
                } catch (Exception e) {
                    attackerPing = 0;
                }
            }
            // Senão, pela entrada do atacante na lista de jogadores do cliente
            class_640 attackerEntry = player.field_3944.method_2871(attacker.method_5667());
            // A ping of 0, whether read or defaulted, is replaced from the player list entry. With
            // no entry it stays 0.
            if (attackerPing == 0 && attackerEntry != null) attackerPing = attackerEntry.method_2959();

            String weapon = "unknown";
            if (attacker.method_6047() != null && !attacker.method_6047().method_7960()) {
                weapon = attacker.method_6047().method_7909().method_7876();
            }
            // A null or method_7960() hand leaves "unknown". That and an empty name both become
            // "empty_hand", so "unknown" is never passed on.
            if (weapon.isEmpty() || weapon.equals("unknown")) {
                weapon = "empty_hand";
            }

            // Attacker fields come before defender fields. Defender ping, angle and isCritical are
            // fixed at 0, 0 and false, and TPS at 20.
            HitData hitData = new HitData(
                attacker.method_5667(),
                player.method_5667(),
                distance,
                attackerPos,
                eyePos,
                attacker.method_18798(),
                player.method_18798(),
                attacker.method_5720(),
                attackerPing,
                0.0, // defender ping
                0.0f, // angle
                20.0f, // tps
                weapon,
                false // isCritical
            );
            // This path only feeds the overlay and the log. Nothing reaches DataManager or
            // DetectionManager from here.
            OverlayRenderer.updateLastAttacker(hitData);
            KsAntiCheat.LOGGER.info("⚠️ [Dano] Você foi atacado por {} ({}m)",
                attacker.method_5477().getString(),
                String.format("%.2f", distance)
            );
        }
    }
}
