// Stand-in do Fabric Loader: entrypoint "client" de um mod.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
