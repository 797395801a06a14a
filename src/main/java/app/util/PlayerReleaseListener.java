package app.util;

import android.media.MediaPlayer;

/**
 * Libera el reproductor de un MediaPlayer al terminar la reproduccion.
 */
public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    /**
     * Al completar la reproducción del mediaplayer, libera el reproductor pasado como parametro.
     *
     * @param mediaPlayer Mediaplayer a liberar.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        // After release() the player cannot be reused, so each player needs its own listener.
        mediaPlayer.reset();
        mediaPlayer.release();

    }
}
