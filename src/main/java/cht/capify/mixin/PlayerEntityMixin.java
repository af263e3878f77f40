/*
 * After the targeted method fills a render state, rewrites that state's field_53520 record for the
 * local player only, guided by CapifyConfig. CapifyClient.loadCustomCape is called at most once
 * per run, guarded by a static flag. In capeMode 1 with an active cape, the cape slot points at
 * CapifyClient.customCapeIdentifier; in capeMode 0 it is cleared to null; other modes leave the
 * state untouched.
 */
package cht.capify.mixin;

import cht.capify.client.CapifyClient;
import cht.capify.client.CapifyConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerEntityMixin {

	/**
	 * Static, so shared by every instance; set before loading, so a load that leaves
	 * customCapeIdentifier null is not retried.
	 */
	private static boolean capeLoadAttempted = false;

	@Inject(method = "method_62604", at = @At("RETURN"))
	private void applyCapifyCape(class_11890 player, class_10055 state, float tickDelta, CallbackInfo ci) {
		// Comparing against field_1724 limits changes to that one player; when field_1724 is null,
		// nothing is changed.
		if (class_310.method_1551().field_1724 != null && player.equals(class_310.method_1551().field_1724)) {
			if (!capeLoadAttempted && CapifyClient.customCapeIdentifier == null) {
				capeLoadAttempted = true;
				CapifyClient.loadCustomCape();
			}

			// A cape counts as active when activeCapeId is not the -1 sentinel or activePresetId
			// is non-empty.
			boolean hasActiveCape = CapifyConfig.getInstance().activeCapeId != -1 || !CapifyConfig.getInstance().activePresetId.isEmpty();

			if (CapifyConfig.getInstance().capeMode == 1 && hasActiveCape) {
				if (CapifyClient.customCapeIdentifier != null) {
					class_8685 original = state.field_53520;
					if (original != null) {
						// Both accessors read CapifyClient.customCapeIdentifier at each call
						// rather than capturing it once.
						class_12079.class_12081 customCapeAsset = new class_12079.class_12081() {
							@Override
							public class_2960 comp_3626() {
								return CapifyClient.customCapeIdentifier;
							}

							@Override
							public class_2960 comp_3627() {
								return CapifyClient.customCapeIdentifier;
							}
						};

						// Rebuilds the record, replacing only the second component and copying the
						// other four from the original.
						state.field_53520 = new class_8685(
							original.comp_1626(),
							customCapeAsset,
							original.comp_1628(),
							original.comp_1629(),
							original.comp_1630()
						);
					}
				}
			} else if (CapifyConfig.getInstance().capeMode == 0) {
				class_8685 original = state.field_53520;
				if (original != null) {
					state.field_53520 = new class_8685(
						original.comp_1626(),
						null,
						original.comp_1628(),
						original.comp_1629(),
						original.comp_1630()
					);
				}
			}
		}
	}
}
