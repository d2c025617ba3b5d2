/*
 * Image view that tints its image by multiplying it with a color: the mycolor attribute from XML
 * when one is given, otherwise the mygold color resource.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import lorvivio.spanish.R;

public class MyImageView extends ImageView
{
    public int tintColor;
	public MyImageView(Context context)
	{
		super(context);
        applyTint();
	}
	
    public MyImageView(Context context, AttributeSet attr)
    {
        super(context, attr);
        // The attribute is read with no namespace; Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        String myColorHexValue = attr.getAttributeValue(null, "mycolor");
        if(myColorHexValue != null && !myColorHexValue.isEmpty())
        {
            tintColor = Color.parseColor(myColorHexValue);
            // This path tints the current drawable itself rather than the view.
            getDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            applyTint();
        }
    }

    public MyImageView(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
        applyTint();
    }

    private void applyTint()
    {
        tintColor = getResources().getColor(R.color.mygold);
        // Set on the view, so it also tints a drawable that is set later.
        setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }
}
