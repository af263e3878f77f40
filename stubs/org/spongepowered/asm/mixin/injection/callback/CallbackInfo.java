// Stand-in of Mixin's callback info, handed to each injection handler.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
}
