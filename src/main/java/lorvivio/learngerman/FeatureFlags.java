/*
 * Compile-time switch that LanguageConfig.isAdFree returns to decide whether ads load.
 */
package lorvivio.learngerman;

public final class FeatureFlags {
    public static final Boolean AD_FREE = false;
}
