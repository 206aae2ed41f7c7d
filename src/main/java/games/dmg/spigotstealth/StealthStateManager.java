/*
 * Pairs a repository with the player list it loaded; load and save run on the common async pool,
 * while close blocks until its save finishes.
 */
package games.dmg.spigotstealth;

import java.util.List;
import java.util.concurrent.CompletableFuture;

record StealthStateManager(YamlStealthStateRepository repository, List<String> players) {
    static CompletableFuture<StealthStateManager> load(YamlStealthStateRepository repository) {
        return CompletableFuture.supplyAsync(() -> new StealthStateManager(repository, repository.load()));
    }

    CompletableFuture<Void> save() {
        return CompletableFuture.runAsync(() -> repository.save(players));
    }

    void close() {
        // join rethrows a failed save as a CompletionException.
        save().join();
    }
}
