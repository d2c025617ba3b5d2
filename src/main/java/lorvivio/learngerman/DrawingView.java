package lorvivio.learngerman;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger-drawing surface. Finished strokes go into an offscreen bitmap; the stroke in progress is
 * drawn from path on each frame.
 */
public class DrawingView extends View {
	// drawing path
	private Path path;
	// drawing and canvas paint
	private Paint bitmapPaint;
	Context context;
	private Paint strokePaint;
	boolean enabled = true;

	private Canvas canvas;
	// canvas bitmap
	private Bitmap bitmap;
	// position of last event of the current ongoing stroke
	private float lastX, lastY;

	public DrawingView(Context c) {
		super(c);
		context = c;
		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.GREEN);
		
		
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// The wide green stroke makes covered trace pixels fail isRedPixel, which is how the game
		// detects that a point is covered.
		strokePaint.setStrokeWidth(144);
		this.setDrawingCacheEnabled(true);
	}

	/**
	 * Commits the stroke, then asks the game to check. canvas exists only after onSizeChanged has
	 * run.
	 */
	private void endStroke() {
		// The last curve segment ends only halfway to the last accepted point, so this line closes
		// the gap.
		path.lineTo(lastX, lastY);
		// commit the path to our offscreen
		canvas.drawPath(path, strokePaint);
		// kill this so we don't double draw
		path.reset();
		WriteLetterGame.checkLetterDone();

	}

	private void startStroke(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void extendStroke(float newX, float newY) {
		float dx = Math.abs(newX - lastX);
		float dy = Math.abs(newY - lastY);
		// Moves under 4 pixels on both axes are ignored without updating lastX and lastY, so small
		// moves add up until one axis reaches 4.
		if (dx >= 4 || dy >= 4) {
			// To smooth out curves, use the last event as control point and
			// end the segment halfway between the last event and the current
			// event. Then store the current event as the new lastX, lastY.
			path.quadTo(lastX, lastY, (newX + lastX) / 2, (newY + lastY) / 2);
			lastX = newX;
			lastY = newY;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw the committed strokes
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		// draw the current ongoing stroke
		canvas.drawPath(path, strokePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A 7x7 fallback applies when the size is unconstrained. WriteLetterGame gives an exact
		// size from the trace image.
		int desiredWidth = 7;
		int desiredHeight = 7;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = Math.min(desiredWidth, widthSize);
		} else {
			// Be whatever you want
			width = desiredWidth;
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = Math.min(desiredHeight, heightSize);
		} else {
			// Be whatever you want
			height = desiredHeight;
		}

		// MUST CALL THIS
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bitmap is recreated on every size change, which discards committed strokes.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// respond to down, move and up events
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		default:
			// Other actions, such as cancel or extra pointers, are consumed without a redraw.
			return true;
		}
		invalidate();
		return true;
	}

}
