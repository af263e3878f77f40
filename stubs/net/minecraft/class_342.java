// Stand-in of Minecraft's text field.
package net.minecraft;

public class class_342 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 narration) {
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public String method_1882() {
        return text;
    }

    public void type(String typed) {
        text = (text + typed).substring(0, Math.min(maxLength, text.length() + typed.length()));
    }
}
