/*
 * Main mod entry point: on initialization it only writes two info lines through a logger named
 * after the mod id.
 */
package cht.capify;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Capify implements ModInitializer {
    public static final String MOD_ID = "capify";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Capify Initialized");
        LOGGER.info("MOD CREATED BY: ExampleAuthor");
    }
}
