package cht.capify.client;

import cht.capify.Capify;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class CapifyConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static CapifyConfig instance = new CapifyConfig();

    public int capeMode = 1;
    public int activeCapeId = -1;
    public String activePresetId = "";
    public List<CapeData> capes = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    public static class CapeData {
        public int id;
        public String name;

        public CapeData(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("capify.json");
    }

    public static void load() {
        instance = new CapifyConfig();
        if (!Files.exists(getPath())) return;
        try (Reader reader = Files.newBufferedReader(getPath())) {
            CapifyConfig loaded = GSON.fromJson(reader, CapifyConfig.class);
            if (loaded != null) instance = loaded;
        } catch (Exception e) {
            Capify.LOGGER.error("Could not read capify.json, using the defaults", e);
        }
    }

    public static void save() {
        try (Writer writer = Files.newBufferedWriter(getPath())) {
            GSON.toJson(instance, writer);
        } catch (Exception e) {
            Capify.LOGGER.error("Could not save capify.json", e);
        }
    }

    public static CapifyConfig getInstance() {
        return instance;
    }
}
