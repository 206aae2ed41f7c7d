/*
 * Seeds a state file with two names, runs the plugin through the stub for 2000 ticks with that
 * file's folder as data folder, then expects the file to read [a, b].
 */
package games.dmg.spigotstealth;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class SpigotStealthPluginTest {
    @Test
    public void stateSurvivesARun() throws Exception {
        Path state = Files.createTempDirectory("stealth").resolve("state.yml");
        Files.writeString(state, "- a\n- b\n");
        // The first argument is the data folder; the second is how long main sleeps before
        // disabling.
        JavaPlugin.main(new String[] {state.getParent().toString(), "2000"});
        assertEquals("[a, b]\n", Files.readString(state));
    }
}
