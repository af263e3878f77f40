// Stand-in of Mixin's annotation naming the class a mixin is woven into.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?> value();
}
