/*
 * Main cape menu with two paged lists of four buttons each: bundled presets on the left and
 * user-added custom capes on the right, plus a name field and a file picker for adding capes.
 * Every selection, add or delete writes the shared config singleton, saves it and re-runs init, so
 * the [X] markers and page bounds are rebuilt from the config. Selections also call
 * CapifyClient.loadCustomCape to apply the cape at once. Page indexes live on this screen instance
 * and are clamped during init, and render recomputes page counts every frame for the page labels.
 */
package cht.capify.client.screen;

import cht.capify.client.CapifyClient;
import cht.capify.client.CapifyConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

@Environment(EnvType.CLIENT)
public class CapifyMenuScreen extends class_437 {
    private final class_437 parent;
    private class_342 nameField;
    /**
     * Zero-based page indexes for each list; they survive re-inits of this screen and are clamped
     * in init when a list shrinks.
     */
    private int currentPage = 0;
    private int presetCurrentPage = 0;
    private final int itemsPerPage = 4;

    @Environment(EnvType.CLIENT)
    public static class PresetCape {
        public final String id;
        public final String name;
        public final class_2960 texture;

        public PresetCape(String id, String name, class_2960 texture) {
            this.id = id;
            this.name = name;
            this.texture = texture;
        }
    }

    /**
     * Six presets at four per page give two preset pages.
     */
    public static final List<PresetCape> PRESET_CAPES = List.of(
            new PresetCape("preset_creator", "Creator Cape", class_2960.method_60655("capify", "textures/capes/creator.png")),
            new PresetCape("preset_night", "Night Cape", class_2960.method_60655("capify", "textures/capes/night.png")),
            new PresetCape("preset_ender", "Ender Cape", class_2960.method_60655("capify", "textures/capes/ender.png")),
            new PresetCape("preset_warden", "Warden", class_2960.method_60655("capify", "textures/capes/warden.png")),
            new PresetCape("preset_axelotl", "Axelotl", class_2960.method_60655("capify", "textures/capes/axelotl.png")),
            new PresetCape("preset_senyawa", "Senyawa", class_2960.method_60655("capify", "textures/capes/senyawa.png"))
    );

    public CapifyMenuScreen(class_437 parent) {
        super(class_2561.method_43470("Capify"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        
        this.nameField = new class_342(this.field_22793, centerX + 20, 190, 100, 20, class_2561.method_43470(""));
        // Cape names are capped at 16 characters.
        this.nameField.method_1880(16);
        this.method_37063(this.nameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Add"), button -> {
            String name = this.nameField.method_1882();
            if (name.isEmpty()) name = "Unnamed";
            
            // A cancelled dialog returns null; only paths ending in .png, in any letter case, are
            // accepted.
            String filePath = TinyFileDialogs.tinyfd_openFileDialog("Select Cape PNG", null, null, null, false);
            if (filePath != null && filePath.toLowerCase().endsWith(".png")) {
                // Find the lowest id not used by any stored cape
                int newId = 1;
                // Example: with stored ids 1, 2 and 4 the loop stops at 3, so freed ids are reused
                // and the copied file 3.png matches the new entry.
                while (true) {
                    int finalId = newId;
                    if (CapifyConfig.getInstance().capes.stream().noneMatch(c -> c.id == finalId)) break;
                    newId++;
                }
                
                Path targetPath = FabricLoader.getInstance().getConfigDir().resolve(newId + ".png");
                try {
                    // The entry is added and saved only after the copy succeeds, so a failed copy
                    // leaves the config untouched. An existing file with the same id is
                    // overwritten, and the new cape is not made active.
                    Files.copy(new File(filePath).toPath(), targetPath, StandardCopyOption.REPLACE_EXISTING);
                    CapifyConfig.getInstance().capes.add(new CapifyConfig.CapeData(newId, name));
                    CapifyConfig.save();
                    this.method_41843();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).method_46434(centerX + 125, 190, 55, 20).method_46431());

        // Preset Capes Section (Left)
        int presetTotalPages = (int) Math.ceil(PRESET_CAPES.size() / (double) itemsPerPage);
        // Keeps the index in range; the presetTotalPages > 0 guard stops an empty list from
        // setting it to -1.
        if (presetCurrentPage >= presetTotalPages && presetTotalPages > 0) presetCurrentPage = presetTotalPages - 1;
        
        int pStartIdx = presetCurrentPage * itemsPerPage;
        int pEndIdx = Math.min(pStartIdx + itemsPerPage, PRESET_CAPES.size());
        int startY = 55;

        for (int i = pStartIdx; i < pEndIdx; i++) {
            PresetCape preset = PRESET_CAPES.get(i);
            // Rows are 25 pixels apart starting at y 55, so a page's four slots sit at 55, 80, 105
            // and 130, above the arrows at 160.
            int y = startY + (i - pStartIdx) * 25;
            boolean isActive = preset.id.equals(CapifyConfig.getInstance().activePresetId);
            String btnText = preset.name + (isActive ? " [X]" : "");

            this.method_37063(class_4185.method_46430(class_2561.method_43470(btnText), b -> {
                CapifyConfig.getInstance().activePresetId = preset.id;
                // Clearing the custom id keeps only one selection active.
                CapifyConfig.getInstance().activeCapeId = -1;
                CapifyConfig.save();
                CapifyClient.loadCustomCape();
                this.method_41843();
            }).method_46434(centerX - 135, y, 110, 20).method_46431());
        }

        if (presetTotalPages > 1) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
                if (presetCurrentPage > 0) {
                    presetCurrentPage--;
                    this.method_41843();
                }
            }).method_46434(centerX - 135, 160, 20, 20).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
                // presetTotalPages is captured when init runs, and every page change re-runs init,
                // so the bound stays current.
                if (presetCurrentPage < presetTotalPages - 1) {
                    presetCurrentPage++;
                    this.method_41843();
                }
            }).method_46434(centerX - 45, 160, 20, 20).method_46431());
        }

        // Custom Capes Section (Right)
        List<CapifyConfig.CapeData> capes = CapifyConfig.getInstance().capes;
        // Example: 5 capes give ceil(5/4) = 2 pages; an empty list gives 0 pages, the clamp is
        // skipped and no rows are drawn.
        int totalPages = (int) Math.ceil(capes.size() / (double) itemsPerPage);

        // When a delete empties the last page, for example 5 capes down to 4, the index drops from
        // 1 to 0.
        if (currentPage >= totalPages && totalPages > 0) {
            currentPage = totalPages - 1;
        }

        int startIdx = currentPage * itemsPerPage;
        int endIdx = Math.min(startIdx + itemsPerPage, capes.size());

        for (int i = startIdx; i < endIdx; i++) {
            CapifyConfig.CapeData cape = capes.get(i);
            int y = startY + (i - startIdx) * 25;
            String btnText = cape.name + (CapifyConfig.getInstance().activeCapeId == cape.id ? " [X]" : "");
            this.method_37063(class_4185.method_46430(class_2561.method_43470(btnText), b -> {
                CapifyConfig.getInstance().activeCapeId = cape.id;
                // The preset id must be cleared because loadCustomCape checks presets before the
                // custom id, so a leftover preset would win.
                CapifyConfig.getInstance().activePresetId = "";
                CapifyConfig.save();
                CapifyClient.loadCustomCape();
                this.method_41843();
            }).method_46434(centerX + 25, y, 110, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_2561.method_43470("Del"), b -> {
                // Deletes the copied PNG, removes the entry and clears the active id if it pointed
                // here, then saves; the cape is not reloaded at this step.
                File f = FabricLoader.getInstance().getConfigDir().resolve(cape.id + ".png").toFile();
                if (f.exists()) f.delete();
                CapifyConfig.getInstance().capes.remove(cape);
                if (CapifyConfig.getInstance().activeCapeId == cape.id) {
                    CapifyConfig.getInstance().activeCapeId = -1;
                }
                CapifyConfig.save();
                this.method_41843();
            }).method_46434(centerX + 140, y, 35, 20).method_46431());
        }

        if (totalPages > 1) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
                if (currentPage > 0) {
                    currentPage--;
                    this.method_41843();
                }
            }).method_46434(centerX + 25, 160, 20, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    this.method_41843();
                }
            }).method_46434(centerX + 155, 160, 20, 20).method_46431());
        }

        // Action Buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> {
            // The settings screen gets this screen as its parent, so its Back button returns here.
            class_310.method_1551().method_1507(new CapifySettingsMenuScreen(this));
        }).method_46434(centerX - 140, this.field_22790 - 30, 130, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX + 10, this.field_22790 - 30, 130, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int centerX = this.field_22789 / 2;
        context.method_27534(this.field_22793, this.field_22785, centerX, 15, 0xFFFFFFFF);

        // Labels and Borders
        // Left Box (Preset)
        context.method_27534(this.field_22793, class_2561.method_43470("Pre Available Capes"), centerX - 80, 35, 0xFFFFFFFF);
        // Translucent black box (alpha 0x66) from y 50 to 185 framing the preset rows and arrows;
        // the box at 309 does the same for the custom list.
        context.method_25294(centerX - 140, 50, centerX - 20, 185, 0x66000000);
        
        // Right Box (Custom)
        context.method_27534(this.field_22793, class_2561.method_43470("Available Capes"), centerX + 100, 35, 0xFFFFFFFF);
        context.method_25294(centerX + 20, 50, centerX + 180, 185, 0x66000000);

        // Page counts use the same formula as init, so the label follows the current list size.
        int presetTotalPages = (int) Math.ceil(PRESET_CAPES.size() / (double) itemsPerPage);
        if (presetTotalPages > 1) {
            context.method_27534(this.field_22793, class_2561.method_43470("Page " + (presetCurrentPage + 1) + " / " + presetTotalPages), centerX - 80, 170, 0xFFFFFFFF);
        }

        List<CapifyConfig.CapeData> capes = CapifyConfig.getInstance().capes;
        int totalPages = (int) Math.ceil(capes.size() / (double) itemsPerPage);
        if (totalPages > 1) {
            context.method_27534(this.field_22793, class_2561.method_43470("Page " + (currentPage + 1) + " / " + totalPages), centerX + 100, 170, 0xFFFFFFFF);
        }
    }
}
