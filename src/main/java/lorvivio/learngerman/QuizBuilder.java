/*
 * Turns a word list into multiple-choice questions, each with a prompt, one correct answer and two
 * wrong answers drawn at random from the same list, differing from the answer and from each other.
 * Every builder shuffles the caller's list in place, builds its questions, shuffles them and keeps
 * at most 15. The sound builders skip words whose sound name has no raw resource, use that name as
 * the prompt and flag each question with setSelected(true); createQuiz builds text questions in
 * both directions.
 */
package lorvivio.learngerman;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

class QuizBuilder {


    public static ArrayList<CategoryGroup> createSoundQuiz(Context context, ArrayList<Word> words) {
        ArrayList<CategoryGroup> quiz = new ArrayList<>();
        // The caller's own list is reordered and stays so after the call.
        Collections.shuffle(words);
        for (Word word : words) {
            if (word.getSoundFile() != null && !word.getSoundFile().isEmpty()) {
                // getIdentifier gives 0 when no raw resource has that name, so such words get no
                // question.
                int resourceId = context.getResources()
                        .getIdentifier(word.getSoundFile(), "raw", context.getPackageName());
                if (resourceId != 0) {
                    Random random = new Random();
                    String firstChoice;
                    // Redraws until the distractor differs from the correct meaning. The list
                    // needs at least three distinct meanings, or this loop and the next never end.
                    do {
                        firstChoice = words
                                .get(random.nextInt(words.size()))
                                .getMeaning();
                    } while (word.getMeaning().equals(firstChoice));
                    String secondChoice;
                    do {
                        secondChoice = words.get(random.nextInt(words.size())).getMeaning();

                    } while (word.getMeaning().equals(secondChoice) || firstChoice.equals(secondChoice));
                    CategoryGroup question = buildQuestion(word.getSoundFile(), word.getMeaning(), firstChoice, secondChoice);
                    question.setSelected(true);
                    quiz.add(question);
                }
            }
        }
        Collections.shuffle(quiz);
        // With 20 playable words there are 20 questions; after the shuffle the first 15 are copied
        // into a new list, so the result is not a view onto the longer one.
        if (quiz.size() > 15) {
            return new ArrayList<>(quiz.subList(0, 15));
        } else {
            return quiz;
        }
    }

    /**
     * Each word gives two questions, word to meaning and meaning to word, so 10 words make 20
     * questions and the cap keeps 15.
     */
    public static ArrayList<CategoryGroup> createQuiz(ArrayList<Word> words) {
        ArrayList<CategoryGroup> quiz = new ArrayList<>();
        Collections.shuffle(words);
        for (Word word : words) {
            Random random = new Random();
            String firstChoice;
            do {
                firstChoice = words
                        .get(random.nextInt(words.size()))
                        .getMeaning();
            } while (word.getMeaning().equals(firstChoice));
            String secondChoice;
            do {
                secondChoice = words.get(random.nextInt(words.size())).getMeaning();

            } while (word.getMeaning().equals(secondChoice) || firstChoice.equals(secondChoice));
            // Forward question: the word is the prompt, its meaning the right answer, and the
            // wrong answers are other meanings.
            quiz.add(buildQuestion(word.getWord(), word.getMeaning(), firstChoice, secondChoice));

            random = new Random();
            // One draw before the loop, then redraws while it matches, the same effect as the
            // do-while used elsewhere.
            firstChoice = words.get(random.nextInt(words.size())).getWord();

            while (word.getWord().equals(firstChoice)) {
                firstChoice = words
                        .get(random.nextInt(words.size()))
                        .getWord();
            }
            do {
                secondChoice = words.get(random.nextInt(words.size())).getWord();

            } while (word.getWord().equals(secondChoice) || firstChoice.equals(secondChoice));
            // Reverse question: the meaning is the prompt and all three answers are words.
            quiz.add(buildQuestion(word.getMeaning(), word.getWord(), firstChoice, secondChoice));

        }
        Collections.shuffle(quiz);
        if (quiz.size() > 15) {
            return new ArrayList<>(quiz.subList(0, 15));
        } else {
            return quiz;
        }
    }

    /**
     * Exactly one of the three answers carries true, and the shuffle puts it in a random position.
     */
    private static CategoryGroup buildQuestion(String question, String answer, String firstIncorrectAnswer, String secondIncorrectAnswer) {
        ArrayList<LabeledFlag> answers = new ArrayList<>();
        answers.add(new LabeledFlag(answer, true));
        answers.add(new LabeledFlag(firstIncorrectAnswer, false));
        answers.add(new LabeledFlag(secondIncorrectAnswer, false));
        Collections.shuffle(answers);
        return new CategoryGroup(question, answers);
    }


    /**
     * Works like createSoundQuiz, except the answers are the words themselves rather than their
     * meanings.
     */
    public static ArrayList<CategoryGroup> createSoundQuizAlt(Context context, ArrayList<Word> words) {
        ArrayList<CategoryGroup> quiz = new ArrayList<>();
        Collections.shuffle(words);
        for (Word word : words) {
            if (word.getSoundFile() != null && !word.getSoundFile().isEmpty()) {
                int resourceId = context.getResources()
                        .getIdentifier(word.getSoundFile(), "raw", context.getPackageName());
                if (resourceId != 0) {
                    Random random = new Random();
                    String firstChoice;
                    do {
                        firstChoice = words
                                .get(random.nextInt(words.size()))
                                .getWord();
                    } while (word.getWord().equals(firstChoice));
                    String secondChoice;
                    do {
                        secondChoice = words.get(random.nextInt(words.size())).getWord();

                    } while (word.getWord().equals(secondChoice) || firstChoice.equals(secondChoice));
                    CategoryGroup question = buildQuestion(word.getSoundFile(), word.getWord(), firstChoice, secondChoice);
                    question.setSelected(true);
                    quiz.add(question);
                }
            }
        }
        Collections.shuffle(quiz);
        if (quiz.size() > 15) {
            return new ArrayList<>(quiz.subList(0, 15));
        } else {
            return quiz;
        }
    }
}
