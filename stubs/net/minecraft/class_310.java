// Stand-in of Minecraft's game client: one screen at a time, the texture manager and the local player.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 screen;
    private final class_1060 textureManager = new class_1060();
    private final class_327 textRenderer = new class_327();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        screen.init(this, textRenderer, 400, 240);
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
