// Stand-in of Mixin's injection point; only "RETURN" is used.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
