// Stand-in of Mixin's injection annotation: the handler is called in the named method.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String method();

    At at();
}
