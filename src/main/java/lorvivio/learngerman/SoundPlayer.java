/*
 * Plays short raw sounds through a one-stream SoundPool, mapping each resource ID to the pool's
 * sound ID. load must come before play, and play does nothing for a resource never loaded; release
 * empties the map and frees the pool.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class SoundPlayer {

    SoundPool soundPool;
    HashMap<Integer,Integer> soundIds;
    Context context;

    public SoundPlayer(Context context){
        this.context =context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else{
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        }
        soundIds = new HashMap<>();
    }
    public final void release() {
        soundIds.clear();
        soundPool.release();
    }

    public void load(int resourceId){
        int soundId = soundPool.load(this.context,resourceId,1);
        soundIds.put(resourceId,soundId);
    }

    /**
     * Full volume on both sides, priority 1, no loop, at the given rate.
     */
    public void play(int resourceId, float speed){
        if (soundIds.containsKey(resourceId))
            soundPool.play(soundIds.get(resourceId),1,1,1,0,speed);
    }

}
