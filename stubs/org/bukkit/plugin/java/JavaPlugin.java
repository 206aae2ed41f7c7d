// Plain stand-in for the Bukkit API: the plugin is its own server, plugin manager, scheduler and
// config. A tick lasts a millisecond.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final ScheduledThreadPoolExecutor mainThread = new ScheduledThreadPoolExecutor(1);
    private File dataFolder;
    private Map<String, Object> config;

    public abstract void onEnable();

    public abstract void onDisable();

    // args: the data folder, then the ticks to run.
    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(args[0]);
        plugin.runTask(plugin, plugin::onEnable);
        Thread.sleep(Long.parseLong(args[1]));
        plugin.disablePlugin(plugin);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try {
            if (!file.exists()) {
                dataFolder.mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
            }
            config = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * The deep flag is ignored and the map that saveDefaultConfig loaded is returned as is, null
     * before that call, unlike Bukkit, where saveDefaultConfig only copies the file.
     */
    public Map<String, Object> getValues(boolean deep) {
        return config;
    }

    public JavaPlugin getConfig() {
        return this;
    }

    public JavaPlugin getServer() {
        return this;
    }

    public JavaPlugin getPluginManager() {
        return this;
    }

    public JavaPlugin getScheduler() {
        return this;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    public void runTask(JavaPlugin plugin, Runnable task) {
        mainThread.execute(task);
    }

    public void runTaskTimer(JavaPlugin plugin, Consumer<Object> task, long delay, long period) {
        // The consumer gets null rather than the BukkitTask Bukkit passes, so the task cannot
        // cancel itself.
        mainThread.scheduleAtFixedRate(() -> task.accept(null), delay, period, TimeUnit.MILLISECONDS);
    }

    public void disablePlugin(JavaPlugin plugin) {
        mainThread.shutdown();
        onDisable();
    }
}
