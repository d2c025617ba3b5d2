/*
 * Gives game activities shared sound and mute handling. initServices must run before playSound,
 * which checks the mute preference through PrefsManager and only then forwards the resource id to
 * SoundManager. setMuteButtonOnClickListener ties an image view to that same preference, showing
 * its state and toggling it on tap.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import lorvivio.spanish.R;

public abstract class BaseGameActivity extends android.support.v7.app.AppCompatActivity {
	protected SoundManager soundManager = null;
	protected SoundPlayer audioHelper = null;

	/**
	 * playSound needs this to have run first, since soundManager starts null.
	 */
	protected void initServices(Context context) {
		soundManager = SoundManager.getInstance(context);
		audioHelper = new SoundPlayer(context);
	}

	public void playSound(int sound) {
		// The preference is read on every call, so a toggle takes effect on the next sound without
		// reinitializing anything.
		if (PrefsManager.getInstance(getApplicationContext()).isMuted())
			return;
		soundManager.playSound(sound);
	}

	public void setMuteButtonOnClickListener(View imageView) {

		boolean muted = PrefsManager.getInstance(imageView.getContext()).isMuted();
		// The icon is set from the stored state before the listener is attached, so it is correct
		// as soon as the screen opens.
		if (muted) {
			((ImageView) imageView).setImageResource(R.drawable.mute4);
		} else {
			((ImageView) imageView).setImageResource(R.drawable.unmute4);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PrefsManager prefsManager = PrefsManager.getInstance(v.getContext());
				// Toggle first, then re-read isMuted, so the icon and toast follow the stored
				// value rather than a locally flipped flag.
				prefsManager.toggleMute();
				boolean muted = prefsManager.isMuted();

				if (muted) {
					((ImageView) v).setImageResource(R.drawable.mute4);
					Toast.makeText(v.getContext(), "تمّ كتم الأصوات الموسيقيّة",
							Toast.LENGTH_SHORT).show();
				} else {
					((ImageView) v).setImageResource(R.drawable.unmute4);
					Toast.makeText(v.getContext(), "تمّ تفعيل الأصوات الموسيقيّة",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
