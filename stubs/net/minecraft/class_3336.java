// Stand-in do Minecraft: class_3336 (BannedPlayerEntry), a entrada de um jogador na lista de banidos.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public class class_3336 {

    final GameProfile profile;
    final String reason;

    // created e expiry null: a partir de agora, sem fim
    public class_3336(GameProfile profile, Date created, String source, Date expiry, String reason) {
        this.profile = profile;
        this.reason = reason;
    }
}
