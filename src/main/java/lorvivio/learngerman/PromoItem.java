package lorvivio.learngerman;

import android.content.Context;

/**
 * A message to show plus the action that launch performs.
 */
public abstract class PromoItem {
    String message;

    public PromoItem(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public abstract void launch(Context context);
}
