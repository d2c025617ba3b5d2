package lorvivio.learngerman;

import android.content.Context;

/**
 * Offers the app that teaches English; launch opens its store page.
 */
class EnglishPromo extends PromoItem {

    public EnglishPromo(String message) {
        super(message);
    }

    @Override
    public void launch(Context context) {
        openStorePage(context, "com.example.english");
    }
}
