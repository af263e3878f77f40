// Stand-in of Minecraft's local player.
package net.minecraft;

public class class_746 extends class_11890 {
    public class_746(class_8685 skin) {
        super(skin);
    }
}
