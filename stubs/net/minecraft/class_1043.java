// Stand-in of Minecraft's texture made from a native image.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    public final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
    }
}
