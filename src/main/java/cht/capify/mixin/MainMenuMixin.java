/*
 * Adds a 20-by-20 button labelled "C" to the targeted screen each time method_25426 returns.
 * Pressing it opens a CapifyMenuScreen that is given this screen, so the new screen holds a
 * reference back to it.
 */
package cht.capify.mixin;

import cht.capify.client.screen.CapifyMenuScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class MainMenuMixin extends class_437 {
	protected MainMenuMixin(class_2561 title) {
		super(title);
	}

	@Inject(at = @At("RETURN"), method = "method_25426")
	private void addCapifyButton(CallbackInfo info) {
		int width = this.field_22789;
		int height = this.field_22790;
		// Position scales with screen size using integer division: for a 400-wide, 240-high
		// screen, x = 200 + 104 + 24 = 328 and y = 60 + 120 + 12 = 192.
		int x = width / 2 + 104 + 24;
		int y = height / 4 + 120 + 12;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("C"), button -> {
			class_310.method_1551().method_1507(new CapifyMenuScreen(this));
		}).method_46434(x, y, 20, 20).method_46431());
	}
}
