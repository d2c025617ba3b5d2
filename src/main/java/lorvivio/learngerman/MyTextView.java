/*
 * Replaces the inherited typeface with a font loaded from the app's assets, and calls that from
 * each of the three constructors so views built in code and views inflated from XML get the same
 * font.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {


    public MyTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The font file is read from the assets again for each view that is created.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mothanna.ttf");
        super.setTypeface(myTypeface);
    }

}
