/*
 * Implementers share OptionsCompanion.INSTANCE through this implicitly static final field.
 */
package web.options;

public interface OptionsDefaults {
    OptionsCompanion defaults = OptionsCompanion.INSTANCE;
}
