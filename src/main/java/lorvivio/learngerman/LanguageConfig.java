/*
 * Holds the app language, set lazily to Spanish on the first getLanguage call, plus helpers for
 * the Hebrew check, the ad-free flag and a fixed version code.
 */
package lorvivio.learngerman;

public class LanguageConfig {


	private static Language language;

	public static Language getLanguage() {
		if (language == null) {
			language = Language.valueOf("Spanish");
		}
		return language;
	}

	public static Boolean isHebrew() {
		return getLanguage() == Language.Hebrew;
	}

	public static Boolean isAdFree() {
		return FeatureFlags.AD_FREE;
	}

	public enum Language {
		German, Hebrew, Spanish, English, Turkish, Korean, Russian, Italian, French
	}

	public static int getVersionCode() {
		return 102;
	}
}
