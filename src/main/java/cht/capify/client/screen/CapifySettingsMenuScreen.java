/*
 * Settings screen that stores a cape mode in the config: 0 is labelled No Cape and 1 is labelled
 * Custom Cape. Each button writes the mode, saves it and re-runs init so the [ON] marker moves to
 * the chosen entry. Only the Custom Cape choice also calls loadCustomCape to resolve the texture
 * again. Back returns to the screen passed in, which is the cape menu when the screen is opened
 * from there.
 */
package cht.capify.client.screen;

import cht.capify.client.CapifyClient;
import cht.capify.client.CapifyConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class CapifySettingsMenuScreen extends class_437 {
    private final class_437 parent;

    public CapifySettingsMenuScreen(class_437 parent) {
        super(class_2561.method_43470("Capify Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // No Cape
        this.method_37063(class_4185.method_46430(class_2561.method_43470("No Cape" + (CapifyConfig.getInstance().capeMode == 0 ? " [ON]" : "")), button -> {
            CapifyConfig.getInstance().capeMode = 0;
            CapifyConfig.save();
            this.method_41843();
        }).method_46434(centerX - 100, 60, 200, 20).method_46431());

        // Custom Cape
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Custom Cape" + (CapifyConfig.getInstance().capeMode == 1 ? " [ON]" : "")), button -> {
            CapifyConfig.getInstance().capeMode = 1;
            CapifyConfig.save();
            CapifyClient.loadCustomCape();
            this.method_41843();
        }).method_46434(centerX - 100, 90, 200, 20).method_46431());

        // Back
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, this.field_22790 - 40, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Draws the title centered near the top, after the widgets.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
    }
}
