// Stand-in of Minecraft's skin textures: body, cape, elytra, model, secure.
package net.minecraft;

public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627, class_12079.class_12081 comp_1628, String comp_1629, boolean comp_1630) {
}
