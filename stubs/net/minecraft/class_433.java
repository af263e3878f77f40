// Stand-in of Minecraft's game menu, shown by Esc in a world.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
    }
}
