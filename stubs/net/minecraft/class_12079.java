// Stand-in of Minecraft's asset info and its texture asset.
package net.minecraft;

public interface class_12079 {
    class_2960 comp_3626();

    interface class_12081 extends class_12079 {
        class_2960 comp_3627();
    }
}
