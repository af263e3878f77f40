/*
 * Client entry point and cape resolver. Client startup only loads the config. The menu screens
 * call loadCustomCape after a selection changes, and it turns the stored selection into the
 * texture identifier kept in customCapeIdentifier. A matching preset id wins; otherwise an active
 * custom id of -1 clears the identifier, and any other id loads the numbered PNG from the config
 * directory as a new texture.
 */
package cht.capify.client;

import cht.capify.client.screen.CapifyMenuScreen;

import java.io.File;
import java.io.FileInputStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CapifyClient implements ClientModInitializer {
    /**
     * Null means no cape is resolved; otherwise it holds either a bundled preset path or a
     * generated custom_cape_ path.
     */
    public static class_2960 customCapeIdentifier = null;

    @Override
    public void onInitializeClient() {
        CapifyConfig.load();
    }

    public static void loadCustomCape() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        
        CapifyConfig config = CapifyConfig.getInstance();
        
        // Check for preset capes first
        if (!config.activePresetId.isEmpty()) {
            // An active preset id that matches no preset falls through to the custom-cape lookup
            // below.
            for (CapifyMenuScreen.PresetCape preset : CapifyMenuScreen.PRESET_CAPES) {
                if (preset.id.equals(config.activePresetId)) {
                    customCapeIdentifier = preset.texture;
                    return;
                }
            }
        }

        int activeId = config.activeCapeId;
        if (activeId == -1) {
            customCapeIdentifier = null;
            return;
        }

        File capeFile = FabricLoader.getInstance().getConfigDir().resolve(activeId + ".png").toFile();
        // A missing file returns early and leaves the current identifier unchanged.
        if (!capeFile.exists()) return;
        
        // Reading the image and registering the texture are deferred to the client's own thread
        // through execute.
        client.execute(() -> {
            try (FileInputStream fis = new FileInputStream(capeFile)) {
                class_1011 image = class_1011.method_4309(fis);
                class_1043 texture = new class_1043(() -> "capify_custom_cape", image);
                
                // Release the previously registered custom texture before replacing it
                if (customCapeIdentifier != null && customCapeIdentifier.method_12832().startsWith("custom_cape_")) {
                    client.method_1531().method_4615(customCapeIdentifier);
                }
                
                // The millisecond timestamp gives each load a fresh identifier. The startsWith
                // check above relies on this prefix, so bundled preset textures are never
                // released.
                customCapeIdentifier = class_2960.method_60655("capify", "custom_cape_" + System.currentTimeMillis());
                client.method_1531().method_4616(customCapeIdentifier, texture);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
