/*
 * Hooks the client's attack call and, for living targets whose center is 0.3 to 6.0 blocks from
 * the attacker's eye, builds a HitData record from eye position, target center, estimated
 * velocities, look angle, ping, main-hand item and a critical flag. The record is added to the
 * attacker's PlayerData and then passed to the detection manager. Velocities come from
 * calculateVelocity, which compares each position with the one stored for that UUID at the
 * previous attack, so speed is only known from the second attack onward.
 */
package com.ks.anticheat.mixin;

import com.ks.anticheat.KsAntiCheat;
import com.ks.anticheat.core.DataManager;
import com.ks.anticheat.gui.OverlayRenderer;
import com.ks.anticheat.models.HitData;
import com.ks.anticheat.models.PlayerData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_640;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {

    /**
     * These maps hold, per UUID, the position and wall-clock time seen at the previous attack: the
     * first pair for the attacking client player, the second for player targets. Nothing in this
     * class removes entries.
     */
    private static final Map<UUID, class_243> lastPositions = new HashMap<>();
    private static final Map<UUID, Long> lastTimes = new HashMap<>();
    private static final Map<UUID, class_243> lastTargetPositions = new HashMap<>();
    private static final Map<UUID, Long> lastTargetTimes = new HashMap<>();

    /**
     * Runs at HEAD, before the attack is carried out, so positions are those at the moment of the
     * swing.
     */
    @Inject(method = "attackEntity", at = @At("HEAD"))
    private void onAttackEntity(class_1657 player, class_1297 target, CallbackInfo ci) {
        // Only process for client player
        if (!(player instanceof class_746 clientPlayer)) return;
        
        // Only process if target is a LivingEntity
        if (!(target instanceof class_1309)) return;
        
        // Calculate distance
        class_243 eyePos = clientPlayer.method_33571();
        // Center is feet plus half the entity height; a target 1.8 tall standing at y=64 gives
        // y=64.9.
        class_243 targetCenter = target.method_19538().method_1031(0, target.method_17682() / 2, 0);
        double distance = eyePos.method_1022(targetCenter);
        
        // Basic filters
        if (distance < 0.3 || distance > 6.0) return;

        // Player position and velocity
        class_243 playerPos = clientPlayer.method_19538();
        class_243 playerVel = calculateVelocity(clientPlayer.method_5667(), playerPos, 
                                           lastPositions, lastTimes);

        // Target position and velocity
        class_243 targetPos = target.method_19538();
        // Non-player living targets keep the zero vector, and their positions are not stored.
        class_243 targetVel = class_243.field_1353;
        if (target instanceof class_1657 targetPlayer) {
            targetVel = calculateVelocity(targetPlayer.method_5667(), targetPos, 
                                         lastTargetPositions, lastTargetTimes);
        }

        // Look vector
        class_243 lookVector = clientPlayer.method_5720();

        // Get ping
        int ping = getPlayerPing(clientPlayer);

        // Calculate angle
        class_243 toTarget = targetCenter.method_1020(eyePos).method_1029();
        // Both vectors are unit length, so the dot product is the cosine; clamping keeps rounding
        // just past ±1 from making acos return NaN. Looking straight at the target gives dot 1 and
        // angle 0; 90 degrees off gives dot 0 and about 1.571 radians.
        double dotProduct = lookVector.method_1026(toTarget);
        float angle = (float) Math.acos(Math.max(-1.0, Math.min(1.0, dotProduct)));

        // Weapon (attacks always use the main hand)
        String weapon = clientPlayer.method_6047().method_7909().method_7876();
        // An empty item id is recorded as "empty_hand".
        if (weapon.isEmpty()) weapon = "empty_hand";

        // TPS: assumindo 20 TPS normal
        float tps = 20.0f;

        // Criticals
        boolean isCritical = clientPlayer.method_6128() || (clientPlayer.field_6017 > 0.0f && !clientPlayer.method_24828());

        // Create HitData
        HitData hitData = new HitData(
            clientPlayer.method_5667(),
            target.method_5667(),
            distance,
            eyePos,
            targetCenter,
            playerVel,
            targetVel,
            lookVector,
            ping,
            0.0, // target ping (not used on client)
            angle,
            tps,
            weapon,
            isCritical
        );

        // Register with DataManager
        DataManager dataManager = KsAntiCheat.getInstance().getDataManager();
        PlayerData playerData = dataManager.getOrCreatePlayerData(
            clientPlayer.method_5667(), 
            clientPlayer.method_5477().getString()
        );
        // The hit joins the attacker's history before detection runs on it.
        playerData.addHit(hitData);

        // Process with DetectionManager
        var detectionManager = KsAntiCheat.getInstance().getDetectionManager();
        detectionManager.processHit(hitData);

        // Update Overlay
        class_310 client = class_310.method_1551();
        // The overlay and info log fire only when the target's UUID matches the client's own
        // player.
        if (client.field_1724 != null && target.method_5667().equals(client.field_1724.method_5667())) {
            OverlayRenderer.updateLastAttacker(hitData);
            KsAntiCheat.LOGGER.info("⚠️ Você foi atacado por {} ({}m, ping: {}ms)", 
                clientPlayer.method_5477().getString(),
                String.format("%.2f", distance),
                ping
            );
        }

        KsAntiCheat.LOGGER.debug("⚔️ [Mixin] Hit: {} -> {} ({}m, ping: {}ms, speed: {})", 
            clientPlayer.method_5477().getString(),
            target.method_5477().getString(),
            String.format("%.2f", distance),
            ping,
            String.format("%.2f", playerVel.method_1033())
        );
    }

    /**
     * Get player ping via reflection, or else from the player list entry
     */
    private int getPlayerPing(class_746 player) {
        // Tries a field declared directly on the handler's class named latency, then public
        // getLatency, then getPing; any exception, including a failed int cast of the result,
        // falls through to the next step.
        try {
            // Try to get from networkHandler field
            Field field = player.field_3944.getClass().getDeclaredField("latency");
            field.setAccessible(true);
            return field.getInt(player.field_3944);
        } catch (Exception e) {
            // Fallback: try method call
            try {
                Method method = player.field_3944.getClass().getMethod("getLatency");
                return (int) method.invoke(player.field_3944);
            } catch (Exception e2) {
                // Second fallback: try another method name
                try {
                    Method method = player.field_3944.getClass().getMethod("getPing");
                    return (int) method.invoke(player.field_3944);
                } catch (Exception e3) {
                    // If all fails, read it from the player list entry (0 if there is none)
                    class_640 entry = player.field_3944.method_2871(player.method_5667());
                    // Last step reads the latency from the player list entry, or 0 when there is
                    // no entry.
                    return entry != null ? entry.method_2959() : 0;
                }
            }
        }
    }

    /**
     * Calculate velocity based on position changes
     */
    private class_243 calculateVelocity(UUID playerId, class_243 currentPos, 
                                    Map<UUID, class_243> positions, Map<UUID, Long> times) {
        long currentTime = System.currentTimeMillis();
        
        class_243 lastPos = positions.get(playerId);
        Long lastTime = times.get(playerId);
        
        // Update storage
        positions.put(playerId, currentPos);
        // Storage is updated before the estimate, so the first call for a UUID stores its position
        // and returns zero.
        times.put(playerId, currentTime);
        
        // Calculate velocity
        if (lastPos != null && lastTime != null) {
            double deltaTime = (currentTime - lastTime) / 1000.0;
            // Gaps of 0 ms or over one second yield the zero vector. Moving (2,0,0) in 500 ms
            // gives deltaTime 0.5 and velocity (4,0,0) blocks per second.
            if (deltaTime > 0 && deltaTime <= 1.0) {
                class_243 displacement = currentPos.method_1020(lastPos);
                return displacement.method_1021(1.0 / deltaTime);
            }
        }
        
        return class_243.field_1353;
    }
}
