/*
 * Builds the settings from a loaded config map, accepting only a non-blank string under
 * see-permission and throwing otherwise.
 */
package games.dmg.spigotstealth;

import java.util.Map;

public record StealthSettings(String seePermission) {
    static StealthSettings from(Map<String, Object> values) {
        if (values.get("see-permission") instanceof String permission && !permission.isBlank()) {
            return new StealthSettings(permission);
        }
        throw new IllegalArgumentException("see-permission must be a non-blank string");
    }
}
