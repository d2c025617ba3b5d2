/*
 * One sound player shared by the process: the first getInstance call builds a SoundPlayer and
 * loads every raw sound in soundIDs, and later contexts are ignored. playSound passes a resource
 * id and 1 to the player's play method.
 */
package lorvivio.learngerman;

import android.content.Context;

import lorvivio.spanish.R;

public class SoundManager {

    private static SoundManager instance;

    SoundPlayer soundPlayer;

    public SoundManager(Context context) {
        soundPlayer = new SoundPlayer(context);

        for (int sound: soundIDs) {
            soundPlayer.load(sound);
        }
    }

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }

        return instance;
    }

    public void playSound(int sound) {
        soundPlayer.play(sound, 1);
    }

    /**
     * Static initialisation finishes before any constructor runs, so the loading loop always sees
     * the full array.
     */
    private static Integer[] soundIDs = {
            R.raw.correct, // correct
            R.raw.correct2, // correct
            R.raw.correct_05,
            R.raw.correct_letter,
            R.raw.gameover, // game over
            R.raw.victory, // game win
            R.raw.wrong, // wrong
            R.raw.wrong_ans // wrong
    };
}
