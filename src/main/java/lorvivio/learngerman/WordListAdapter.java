/*
 * Fills a list with one row per word, showing text, meaning, an optional pronunciation, normal and
 * slower play buttons and a favorite heart, and puts a panel of game launchers under the last row.
 * Row buttons play through the SoundPlayer the constructor loaded, and the number of loaded sounds
 * decides which sound games are offered. Favorites are read and written through the shared
 * PrefsManager under the word text, and each game is started with the whole word list as an extra.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lorvivio.spanish.R;

public class WordListAdapter extends ArrayAdapter<Word> {

    /**
     * The adapter loads sounds into this player and plays from it but does not release it.
     */
    SoundPlayer soundPlayer;
    PrefsManager prefs;
    ArrayList<Word> words;
    /**
     * At 3 or more the voice games are offered, at 6 or more the match game too.
     */
    int soundCount =0;
    /**
     * Size taken at construction; getItemViewType compares against it to find the last row.
     */
    int wordCount;
    boolean lettersMode;
    boolean showLetterGames;

    /**
     * Preloads every playable sound into the shared player and counts them in soundCount, which
     * later decides which sound games appear. lettersMode is on only when category equals that
     * fixed list name.
     */
    WordListAdapter(Context context, ArrayList<Word> words,SoundPlayer soundPlayer, String category, boolean showLetterGames) {
        super(context, 0, words);
        wordCount=words.size();
        this.words = words;
        this.lettersMode = category.equals("الأحرف");
        prefs = PrefsManager.getInstance(context);
        this.showLetterGames = showLetterGames;
        this.soundPlayer = soundPlayer;
        for (Word word: words){
            String soundFile =word.getSoundFile();
            if (soundFile!=null &&!soundFile.isEmpty()) {
                int resourceId = getContext().getResources()
                        .getIdentifier(soundFile, "raw", getContext().getPackageName());
                if (resourceId !=0) {
                    soundPlayer.load(resourceId);
                    soundCount++;
                }
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 marks the last row, the only one that can get the games panel; with 5 words position
     * 4 is type 0 and positions 0 to 3 are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==wordCount-1)
        return 0;
        else
            return 1;
    }






    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Word word = getItem(position);
        // A new row is inflated on every call and convertView is not used, so no listener or
        // visibility from an earlier row carries over.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.words_list, parent, false);
        TextView wordTextView = (TextView) view.findViewById(R.id.wordTextView);
        TextView meaningTextView = (TextView) view.findViewById(R.id.meaningTextView);
        TextView pronounceTV = (TextView) view.findViewById(R.id.pronounceTextView);
        ImageButton playSoundImageView = (ImageButton) view.findViewById(R.id.playSoundImageView);
        ImageButton playSoundSlowlyImageView = (ImageButton) view.findViewById(R.id.playSoundSlowlyImageView);

        String wordString = word.getWord();
        // A null word or meaning leaves the layout's own text in place.
        if (wordString!=null)
            wordTextView.setText(wordString.trim());
        String meaningString = word.getMeaning();
        if (meaningString!=null)
            meaningTextView.setText(meaningString.trim());

        String pronunciationString = word.getPronunciation();
        // With no pronunciation the line is removed from the layout, not just left blank.
        if (pronunciationString != null && !pronunciationString.isEmpty())
            pronounceTV.setText(pronunciationString.trim());
        else
            pronounceTV.setVisibility(View.GONE);



        String soundFile = word.getSoundFile();
        // Same lookup as the constructor's; a name with no raw resource hides both buttons,
        // matching the words left out of soundCount.
        if (soundFile != null && !soundFile.isEmpty()) {
            int resourceId = getContext().getResources()
                    .getIdentifier(soundFile, "raw", getContext().getPackageName());
            if (resourceId != 0) {
                SoundClickListener soundClickListener =new SoundClickListener();
                soundClickListener.setResourceId(resourceId);
                playSoundImageView.setOnClickListener(soundClickListener);
                // The slower button plays at rate 0.9 and appears only from Lollipop on; older
                // versions hide it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                soundClickListener =new SoundClickListener(0.9f);
                soundClickListener.setResourceId(resourceId);
                playSoundSlowlyImageView.setOnClickListener(soundClickListener);
                }else{
                playSoundSlowlyImageView.setVisibility(View.GONE);
                }
            } else {
                playSoundImageView.setVisibility(View.GONE);
                playSoundSlowlyImageView.setVisibility(View.GONE);
            }
        } else {
            playSoundImageView.setVisibility(View.GONE);
            playSoundSlowlyImageView.setVisibility(View.GONE);
        }

        ImageButton likeUnlikeWordIB= (ImageButton) view.findViewById(R.id.likeUnlikeWordIB);

            // Letter lists have no favorites, so the heart is hidden.
            if(lettersMode) {
                likeUnlikeWordIB.setVisibility(View.GONE);
            } else {
                boolean isFavorite = prefs.isFavorite(word.getWord());
                likeUnlikeWordIB.setBackgroundResource(isFavorite ? R.drawable.filled_heart : R.drawable.empty_heart);
                // The word text goes in the tag and the listener reads it from the clicked view,
                // so the key is the one this row was drawn with.
                likeUnlikeWordIB.setTag(word.getWord());
                likeUnlikeWordIB.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the stored state at click time rather than when the row was drawn,
                        // then flips the icon, shows a toast and writes the opposite value.
                        boolean isFav = prefs.isFavorite((String) v.getTag());
                        if (isFav) {
                            v.setBackgroundResource(R.drawable.empty_heart);
                            Toast.makeText(v.getContext(), "تم ازالة الكلمة من المفضلة", Toast.LENGTH_SHORT).show();
                        } else {
                            v.setBackgroundResource(R.drawable.filled_heart);
                            Toast.makeText(v.getContext(), "تم اضافة الكلمة الى المفضلة", Toast.LENGTH_SHORT).show();
                        }
                        prefs.setFavorite((String) v.getTag(), !isFav);
                    }
                });
            }
        // The panel needs the last row and more than three words; a list of three gets plain rows
        // only.
        if (this.getItemViewType(position)==0 && words.size()>3){
            View gamesView = null;
            // In letters mode with showLetterGames false, gamesView stays null and the plain row
            // is returned.
            if (lettersMode) {
                if (showLetterGames) {
                    gamesView = LayoutInflater.from(getContext()).inflate(R.layout.letters_games, parent, false);
                    gamesView.findViewById(R.id.write_letter_game).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), WriteLetterGame.class);
                            // The writing game is always started with the letter "A".
                            i.putExtra("letter", "A");
                            getContext().startActivity(i);
                        }
                    });
                }
            }else {
                gamesView = LayoutInflater.from(getContext()).inflate(R.layout.words_games, parent, false);
                gamesView.findViewById(R.id.word_meaning_game).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), WordMeaningGame.class);
                        // The full list goes as a Serializable extra, since ArrayList and Word are
                        // both serializable.
                        i.putExtra("words", words);
                        getContext().startActivity(i);
                    }
                });
                // This card is hidden in every case.
                gamesView.findViewById(R.id.game6CardView).setVisibility(View.GONE);
                // With soundCount 4 the two voice games are wired and the match button hidden;
                // below 3 all three are hidden.
                if (soundCount >= 3) {
                                 gamesView.findViewById(R.id.voice_game).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getContext(), VoiceGame.class);
                                i.putExtra("words", words);
                                getContext().startActivity(i);
                            }
                        });
                        gamesView.findViewById(R.id.voice_write_game).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getContext(), VoiceWriteGame.class);
                                i.putExtra("words", words);
                                getContext().startActivity(i);
                            }
                        });
                    if (soundCount >= 6) {
                        gamesView.findViewById(R.id.match_game_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getContext(), MatchGame.class);
                                i.putExtra("words", words);
                                getContext().startActivity(i);
                            }
                        });
                    } else gamesView.findViewById(R.id.match_game_button).setVisibility(View.GONE);
                } else {
                    gamesView.findViewById(R.id.voice_game).setVisibility(View.GONE);
                    gamesView.findViewById(R.id.voice_write_game).setVisibility(View.GONE);
                    gamesView.findViewById(R.id.match_game_button).setVisibility(View.GONE);
                }
                // Help buttons open videos through YoutubeLauncher and are wired whatever
                // soundCount is.
                View matchGameHelpIB= gamesView.findViewById(R.id.match_game_help);
                matchGameHelpIB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoutubeLauncher.openYoutubeVideo(v.getContext(),"GQdR4q7Fvbo");

                    }
                });
                View imageButton = gamesView.findViewById(R.id.banner_game_help);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoutubeLauncher.openYoutubeVideo(v.getContext(), "fnkOnS-uyf0");
                    }
                });
                gamesView.findViewById(R.id.banner_game).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), BannerGame.class);
                        i.putExtra("words", words);
                        getContext().startActivity(i);
                    }
                });
                imageButton = gamesView.findViewById(R.id.challenge_game_help);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoutubeLauncher.openYoutubeVideo(v.getContext(), "huJh05MUmXQ");
                    }
                });
                gamesView.findViewById(R.id.challenge_game).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ChallengeActivity.class);
                        i.putExtra("words", words);
                        getContext().startActivity(i);
                    }
                });
            }
            // Row and panel are stacked in a new vertical layout, which becomes the last row's
            // item view.
            if (gamesView!=null){
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(view);
                linearLayout.addView(gamesView);
                return linearLayout;
            }
        }

        return view;
    }

    /**
     * Holds one resource ID and a rate, 1 by default; setResourceId must run before clicks, or it
     * plays ID 0, which the player holds no entry for and ignores.
     */
    class SoundClickListener implements View.OnClickListener {

        private int resourceId;
        private float speed;

        public SoundClickListener(){
            this.speed =1;
        }

        public SoundClickListener(float speed){
            this.speed =speed;
        }

        public void setResourceId(int resourceId){
            this.resourceId = resourceId;
        }

        @Override
        public void onClick(View v) {
            // Sounds only if the constructor loaded this resource; otherwise SoundPlayer skips it.
            soundPlayer.play(resourceId,speed);
        }
    }



}
