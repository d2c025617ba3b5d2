/*
 * Holds the intent extra key that tells whether the letters game is offered.
 */
package lorvivio.learngerman;

public class Extras {
    public static String lettersGameSupportedKey = "isLettersGameSupported";
}
