package cht.capify;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.fabricmc.loader.Launcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CapifyTest {
    private final Path game = Path.of("target/games/" + System.nanoTime());

    private String play(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = String.join("\n", commands).getBytes();
        Launcher.start(new String[] {"--gameDir", game.toString()}, new ByteArrayInputStream(in), new PrintStream(out, true));
        return out.toString();
    }

    private static String last(String out) {
        return out.substring(out.lastIndexOf("== "));
    }

    private String config() throws Exception {
        return Files.readString(game.resolve("config/capify.json"));
    }

    private void pick(String file) throws Exception {
        Path picked = Files.createDirectories(game).resolve(file);
        if (!file.isEmpty()) ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", picked.toFile());
        Files.writeString(Path.of("target/zenity-pick"), file.isEmpty() ? "" : picked.toAbsolutePath().toString());
    }

    @Test
    void startLogsAndShowsTheTitleScreen() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals("== Title Screen\n[1] C\n", play());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Capify Initialized\n") && log.toString().contains("MOD CREATED BY: ExampleAuthor\n"));
    }

    @Test
    void titleScreenButtonOpensTheMenuAndBackReturns() throws Exception {
        String out = play("click C", "click Back");
        assertTrue(out.contains("== Capify\n[1] text field: \n[2] Add\n") && out.endsWith("== Title Screen\n[1] C\n"));
    }

    @Test
    void gameMenuButtonOpensTheMenu() throws Exception {
        assertTrue(play("esc", "click C").contains("== Game Menu\n[1] C\n== Capify\n[1] text field: \n[2] Add\n"));
    }

    @Test
    void presetsPageAndTheChosenOneIsSavedAndWorn() throws Exception {
        String out = play("click C", "click >", "click Senyawa", "render");
        assertTrue(out.contains("[3] Creator Cape\n[4] Night Cape\n[5] Ender Cape\n[6] Warden\n[7] <\n"));
        assertTrue(out.contains("[3] Axelotl\n[4] Senyawa\n[5] <\n") && out.contains("  Page 2 / 2\n"));
        assertTrue(out.contains("[4] Senyawa [X]\n") && config().contains("\"activePresetId\": \"preset_senyawa\""));
        assertTrue(out.contains("local player: cape capify:textures/capes/senyawa.png, asset in the mod's jar\n"));
    }

    @Test
    void addCopiesThePngUnderTheLowestFreeIdAndNamesItUnnamedWhenEmpty() throws Exception {
        pick("blue.png");
        String out = play("click C", "type Blue", "click Add", "click Add", "click Del", "click Add");
        assertTrue(out.contains("[9] Blue\n[10] Del\n[11] Unnamed\n[12] Del\n"));
        assertTrue(last(out).contains("[9] Unnamed\n[10] Del\n[11] Unnamed\n[12] Del\n"));
        assertTrue(Files.exists(game.resolve("config/1.png")) && Files.exists(game.resolve("config/2.png")));
    }

    @Test
    void addKeepsNothingForAFileThatIsNotPngOrACancelledDialog() throws Exception {
        for (String file : new String[] {"blue.jpg", ""}) {
            pick(file);
            assertFalse(play("click C", "type Blue", "click Add").contains("] Blue\n"));
        }
        assertFalse(Files.exists(game.resolve("config/1.png")));
    }

    @Test
    void customCapesPageAndTheChosenOneIsLoadedAndWorn() throws Exception {
        pick("blue.png");
        String out = play("click C", "click Add", "click Add", "click Add", "click Add", "type Fifth", "click Add",
                "click 18", "click Fifth", "render");
        assertTrue(out.contains("  Page 1 / 2\n  Page 2 / 2\n") && out.contains("[9] Fifth [X]\n"));
        assertTrue(out.matches("(?s).*local player: cape capify:custom_cape_\\d+, registered texture 64x32\n.*"));
    }

    @Test
    void deletingTheChosenCapeRemovesItsFileAndLeavesNoneChosen() throws Exception {
        pick("blue.png");
        String out = play("click C", "type Blue", "click Add", "click Blue", "click Del", "render");
        assertTrue(out.contains("local player: cape minecraft:skins/local_cape, registered texture 64x32\n"));
        assertFalse(last(out).contains("Blue"));
        assertTrue(config().contains("\"activeCapeId\": -1") && config().contains("\"capes\": []"));
        assertFalse(Files.exists(game.resolve("config/1.png")));
    }

    @Test
    void noCapeHidesOnlyTheLocalPlayersCapeAndCustomCapeWearsTheChoiceAgain() throws Exception {
        String out = play("click C", "click Night Cape", "click Settings", "click No Cape", "render");
        assertTrue(out.contains("[1] No Cape [ON]\n[2] Custom Cape\n") && config().contains("\"capeMode\": 0"));
        assertTrue(out.contains("local player: no cape\nother player: cape minecraft:skins/other_cape, registered texture 64x32\n"));
        out = play("click C", "click Settings", "click Custom Cape", "render", "click Back");
        assertTrue(out.contains("local player: cape capify:textures/capes/night.png") && config().contains("\"capeMode\": 1"));
        assertTrue(last(out).startsWith("== Capify\n"));
    }

    @Test
    void theSavedCustomCapeIsChosenAndLoadedOnTheFirstRenderAfterARestart() throws Exception {
        pick("blue.png");
        play("click C", "type Blue", "click Add", "click Blue");
        String out = play("render", "click C");
        assertTrue(out.contains("local player: cape capify:custom_cape_") && out.contains("[9] Blue [X]\n"));
    }

    @Test
    void anUnreadableConfigGivesTheDefaults() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/capify.json"), "{\"capeMode\": 0, [");
        String out = play("render", "click C", "click Settings");
        assertTrue(out.contains("local player: cape minecraft:skins/local_cape") && out.contains("[2] Custom Cape [ON]\n"));
    }

    @Test
    void dataGenerationCreatesOnePack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.start(new String[] {"--datagen"}, new ByteArrayInputStream(new byte[0]), new PrintStream(out, true));
        assertEquals("cht.capify.client.CapifyDataGenerator created 1 pack(s)\n", out.toString());
    }
}
