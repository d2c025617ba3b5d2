/*
 * A promo item whose launch opens the letter-writing game, passing "A" as the starting letter
 * extra.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;

class LettersGameItem extends PromoItem {

    public LettersGameItem(String message) {
        super(message);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, WriteLetterGame.class);
        intent.putExtra("letter", "A");
        context.startActivity(intent);
   }
}
