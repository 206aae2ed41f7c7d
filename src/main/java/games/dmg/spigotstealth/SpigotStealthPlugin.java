/*
 * Parses the config into settings, then loads saved state from state.yml asynchronously and, once
 * loaded, schedules periodic saves on the main thread. A bad config or failed load disables the
 * plugin.
 */
package games.dmg.spigotstealth;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.bukkit.plugin.java.JavaPlugin;

public final class SpigotStealthPlugin extends JavaPlugin {
    private CompletableFuture<StealthStateManager> stateManagerFuture;
    private StealthSettings settings;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        try {
            // An IllegalArgumentException here disables the plugin before any state loads, so
            // stateManagerFuture stays null.
            settings = StealthSettings.from(getConfig().getValues(true));
        } catch (IllegalArgumentException exception) {
            getLogger().severe("Invalid Spigot Stealth configuration: " + exception.getMessage());
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        Path stateFile = getDataFolder().toPath().resolve("state.yml");
        stateManagerFuture = StealthStateManager.load(new YamlStealthStateRepository(stateFile));
        // This callback may run off the main thread, so both outcomes use runTask before touching
        // server APIs.
        stateManagerFuture.whenComplete((manager, failure) -> {
            if (failure != null) {
                getLogger().severe("Unable to load Spigot Stealth state: " + rootMessage(failure));
                getServer().getScheduler().runTask(this, () -> getServer().getPluginManager().disablePlugin(this));
                return;
            }
            getServer().getScheduler().runTask(this, () -> finishInitialization(manager));
        });
    }

    @Override
    public void onDisable() {
        // Close only a manager that actually loaded; one still loading is closed when it loads.
        if (stateManagerFuture != null) {
            stateManagerFuture.thenAccept(StealthStateManager::close);
        }
    }

    public StealthSettings settings() {
        return settings;
    }

    private void finishInitialization(StealthStateManager manager) {
        // 6000 ticks is five minutes at 20 ticks per second, and the first save waits a full
        // period; failures are only logged.
        getServer().getScheduler().runTaskTimer(this, ignored -> manager.save().exceptionally(failure -> {
            getLogger().severe("Unable to save Spigot Stealth state: " + rootMessage(failure));
            return null;
        }), 6000L, 6000L);
        getLogger().info("Spigot Stealth enabled");
    }

    private static String rootMessage(Throwable throwable) {
        Throwable current = throwable;
        // Unwraps CompletionException layers, so CompletionException(IOException("disk full"))
        // yields "disk full"; a cause with no message yields its simple class name.
        while (current instanceof CompletionException && current.getCause() != null) {
            current = current.getCause();
        }
        return current.getMessage() == null ? current.getClass().getSimpleName() : current.getMessage();
    }
}
