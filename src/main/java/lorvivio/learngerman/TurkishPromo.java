package lorvivio.learngerman;

import android.content.Context;

/**
 * Offers the paid app without ads; launch opens its store page.
 */
class TurkishPromo extends PromoItem {

    public TurkishPromo(String message) {
        super(message);
    }

    @Override
    public void launch(Context context) {
        openStorePage(context, "com.example.spanish.paid");
    }
}
