package lorvivio.learngerman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /**
     * Opens the app's page in the store app, or its web page when no store app is there.
     */
    static void openStorePage(Context context, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            context.startActivity(intent);
        }
    }
}
