/*
 * Serializable vocabulary entry, so lists of it can travel as intent extras; the constructor trims
 * word, meaning and pronunciation when non-empty and keeps null as null.
 */
package lorvivio.learngerman;

import java.io.Serializable;

public class Word implements Serializable {

    private String word;
    private String meaning;
    private String pronunciation;
    private String soundFile;

    public Word(String word, String meaning, String pronunciation,String soundFile){
        this.word = word;
        if (word!=null &&!word.isEmpty())
            this.word=word.trim();
        this.meaning = meaning;
        if (meaning!=null &&!meaning.isEmpty())
            this.meaning = meaning.trim();
        this.pronunciation =pronunciation;
        if (pronunciation!=null &&!pronunciation.isEmpty())
            this.pronunciation =pronunciation.trim();
        // Not trimmed, so lookups by this name get it exactly as passed.
        this.soundFile = soundFile;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning(){
        return meaning;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getSoundFile() {
        return soundFile;
    }
}
