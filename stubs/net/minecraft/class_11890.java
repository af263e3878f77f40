// Stand-in of a Minecraft player seen by the client, with the skin textures it wears.
package net.minecraft;

public class class_11890 {
    public final class_8685 skin;

    public class_11890(class_8685 skin) {
        this.skin = skin;
    }
}
