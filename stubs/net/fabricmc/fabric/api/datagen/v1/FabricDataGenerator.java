// Stand-in of Fabric API's data generator: counts the packs created.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
    public int packs;

    public void createPack() {
        packs++;
    }
}
