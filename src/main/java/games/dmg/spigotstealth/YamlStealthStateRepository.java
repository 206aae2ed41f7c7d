/*
 * Stores the player list as YAML at one path; a missing file loads as an empty list, and IO errors
 * surface as UncheckedIOException.
 */
package games.dmg.spigotstealth;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.yaml.snakeyaml.Yaml;

record YamlStealthStateRepository(Path file) {
    List<String> load() {
        try {
            return Files.exists(file) ? new Yaml().load(Files.readString(file)) : List.of();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    void save(List<String> players) {
        try {
            // writeString with no options creates or truncates the file, so each save rewrites the
            // whole list.
            Files.writeString(file, new Yaml().dump(players));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
