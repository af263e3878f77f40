// Stand-in of Minecraft's draw context: prints each text it draws; text with zero alpha is not drawn.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        if (color >>> 24 != 0) out.println("  " + text.string());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
}
