// Stand-in of Minecraft's screen: a title, its widgets, and what it draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final List<Object> widgets = new ArrayList<>();
    public final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public void init(class_310 client, class_327 textRenderer, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    protected <T> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_41843() {
        widgets.clear();
        method_25426();
    }
}
