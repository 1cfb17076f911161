// Stand-in do Fabric API: KeyBindingHelper, que guarda as teclas registradas.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    private static final List<class_304> BINDINGS = new ArrayList<>();

    /**
     * Duplicates are accepted here; Fabric throws when a binding reuses a translation key.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.add(binding);
        return binding;
    }

    // Uma tecla foi pressionada (usado pelo host)
    public static void press(int keyCode) {
        for (class_304 binding : BINDINGS) binding.press(keyCode);
    }
}
