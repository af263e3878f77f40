// Stand-in of Minecraft's player renderer: fills the render state from the player.
package net.minecraft;

public class class_1007 {
    public void method_62604(class_11890 player, class_10055 state, float tickDelta) {
        state.field_53520 = player.skin;
    }
}
