// Stand-in da authlib da Mojang: GameProfile, o perfil de um jogador (o UUID).
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {

    private final UUID id;

    /**
     * Holds only an id in this stub. authlib's GameProfile also takes a name.
     */
    public GameProfile(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
