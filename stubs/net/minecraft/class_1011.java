// Stand-in of Minecraft's native image: reads a PNG, throws on anything else.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public record class_1011(int width, int height) {
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a PNG image");
        return new class_1011(image.getWidth(), image.getHeight());
    }
}
