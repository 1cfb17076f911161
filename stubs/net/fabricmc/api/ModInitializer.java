// Stand-in do Fabric Loader: entrypoint "main" de um mod.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
