// Stand-in of Minecraft's player render state.
package net.minecraft;

public class class_10055 {
    public class_8685 field_53520;
}
