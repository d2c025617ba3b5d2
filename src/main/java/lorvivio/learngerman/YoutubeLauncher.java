/*
 * Opens a video in the YouTube app through a vnd.youtube URI with ACTION_VIEW; when no app can
 * handle it, a long toast is shown and the call returns without throwing.
 */
package lorvivio.learngerman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class YoutubeLauncher {
    public static void openYoutubeVideo(Context context, String youtubeID){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeID)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,"من فضلك قُم بتثبيت تطبيق اليوتيوب حتى تتمكن من مشاهدة الفيديو" , Toast.LENGTH_LONG).show();
        }
    }
}
