/*
 * Keeps one process-wide player: index picks a song from the loaded album, and each play call
 * drops the old MediaPlayer, prepares a new one asynchronously and starts it from onPrepared.
 * player, prepared, paused and index are shared by every method and by the notification receiver,
 * and calls into the player check prepared first. Every change goes out as a PlayerEvent through
 * the dispatcher, while a main-thread runnable adds progress events once a second. init must come
 * first: without its context neither the receiver nor PlayerService is used.
 */
package com.mobile.fonetool.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kunminx.player.bean.DefaultAlbum;

import java.util.List;
import java.util.Locale;

/**
 * Plays the songs of a {@link DefaultAlbum} one after the other on Android's {@link MediaPlayer}.
 * MusicPlayActivity loads an album and drives it; {@link PlayerService} shows the playing song in a
 * notification, whose buttons come back here as the NOTIFY_* broadcasts.
 */
public class PlayerManager {
    private static final String TAG = "PlayerManager";
    /**
     * Period of the progress runnable, so EVENT_PROGRESS goes out at most once a second while a
     * song plays.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /**
     * Lint is suppressed because init keeps only the application context, never an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlayerManager instance;

    private Context context;
    /**
     * Main-looper handler, so the progress loop always runs on the main thread whichever thread
     * started the song.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerEventDispatcher dispatcher = new PlayerEventDispatcher();
    private MediaPlayer player;
    private DefaultAlbum album;
    /**
     * Position of the current song in songs(): loadAlbum clamps it into range, while playNext and
     * playPrevious wrap it around.
     */
    private int index = 0;
    /**
     * True only once the current player's onPrepared has fired; release clears it, and it guards
     * every call that MediaPlayer accepts only after preparing.
     */
    private boolean prepared = false;
    /**
     * Set only by pauseAudio and cleared by every start, so playAudio can resume the same player
     * instead of rebuilding the song.
     */
    private boolean paused = false;
    private BroadcastReceiver receiver;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && isPlaying()) {
                dispatcher.input(new PlayerEvent(PlayerEvent.EVENT_PROGRESS, playingMusic(), false));
            }
            // Reposts itself even while paused, when it sends nothing; only release and onPrepared
            // remove it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Creates the single instance lazily; synchronized so two threads calling at once cannot each
     * build one.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private PlayerManager() {
    }

    /** Keeps the application context and listens to the notification's buttons. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A second init still updates context but returns here, so the receiver is registered only
        // once.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case PlayerService.NOTIFY_PREVIOUS:
                        playPrevious();
                        break;
                    case PlayerService.NOTIFY_NEXT:
                        playNext();
                        break;
                    case PlayerService.NOTIFY_PLAY:
                        playAudio();
                        break;
                    case PlayerService.NOTIFY_PAUSE:
                        pauseAudio();
                        break;
                    case PlayerService.NOTIFY_CLOSE:
                        clear();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerService.NOTIFY_PREVIOUS);
        filter.addAction(PlayerService.NOTIFY_NEXT);
        filter.addAction(PlayerService.NOTIFY_PLAY);
        filter.addAction(PlayerService.NOTIFY_PAUSE);
        filter.addAction(PlayerService.NOTIFY_CLOSE);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // The buttons' broadcasts are limited to this package.
                this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            // A failed registration is only logged; playback still works, but the NOTIFY_*
            // broadcasts are then not received.
            Log.e(TAG, "registerReceiver: " + e.getMessage());
        }
    }

    /** Takes the album and the song to start from; playing starts with {@link #playAudio()}. */
    public void loadAlbum(DefaultAlbum album, int index) {
        // Drops the previous album's player first, so its completion listener cannot advance the
        // new album.
        release();
        this.album = album;
        // Clamps into 0..size-1: index 7 on a 5-song album gives 4, -2 gives 0, and an empty or
        // null album gives 0.
        this.index = songs().isEmpty() ? 0 : Math.max(0, Math.min(index, songs().size() - 1));
        paused = false;
        // No player exists yet, so this event carries position and duration 0.
        dispatcher.input(new PlayerEvent(PlayerEvent.EVENT_CHANGE_MUSIC, playingMusic(), false));
    }

    /** Resumes a paused song, or starts the current one. */
    public void playAudio() {
        // Resume path: the same prepared player continues from where pauseAudio left it.
        if (player != null && prepared && paused) {
            player.start();
            paused = false;
            playStateChanged();
            return;
        }
        // Already playing, so a repeated play broadcast does not restart the song.
        if (player != null && prepared && player.isPlaying()) {
            return;
        }
        // Otherwise (no player, one still preparing, or one that stopped) the current song is
        // rebuilt from its start.
        play(index);
    }

    public void pauseAudio() {
        // A pause while the player is still preparing is ignored, so onPrepared will still start
        // the song.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
            playStateChanged();
        }
    }

    public void playNext() {
        List<DefaultAlbum.DefaultMusic> songs = songs();
        if (songs.isEmpty()) {
            return;
        }
        // Wraps around: with 5 songs, index 4 goes to 0.
        play((index + 1) % songs.size());
    }

    public void playPrevious() {
        List<DefaultAlbum.DefaultMusic> songs = songs();
        if (songs.isEmpty()) {
            return;
        }
        // Adding size keeps the dividend non-negative: index 0 of 5 gives (0 - 1 + 5) % 5 = 4,
        // where Java's -1 % 5 would be -1.
        play((index - 1 + songs.size()) % songs.size());
    }

    /** Moves the playing song to position milliseconds. */
    public void setSeek(int position) {
        if (player != null && prepared) {
            // Negative positions become 0; the upper end is left to MediaPlayer.
            player.seekTo(Math.max(0, position));
        }
    }

    /** Stops playing, drops the album and the notification. */
    public void clear() {
        release();
        album = null;
        index = 0;
        paused = false;
        // Without a prior init there is no context, and the service is not stopped.
        if (context != null) {
            context.stopService(new Intent(context, PlayerService.class));
        }
    }

    /** Milliseconds as "mm:ss" ("h:mm:ss" from an hour on). */
    public String getTrackTime(int millis) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s, so h = 1, m = 2, s = 5
        // and the result is "1:02:05"; 65000 ms gives "01:05". Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, millis) / 1000L;
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException on a player in a bad state, which counts
            // as not playing.
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPaused() {
        // Also true when nothing plays (while preparing, after an error, or with no album), not
        // only after pauseAudio.
        return paused || !isPlaying();
    }

    /** The current song, an empty one when no album is loaded. */
    public DefaultAlbum.DefaultMusic getCurrentPlayingMusic() {
        DefaultAlbum.DefaultMusic music = getCurrentPlayingMusic_2();
        // A fresh empty DefaultMusic lets callers skip the null check.
        return music != null ? music : new DefaultAlbum.DefaultMusic();
    }

    /** The current song, null when no album is loaded. */
    public DefaultAlbum.DefaultMusic getCurrentPlayingMusic_2() {
        List<DefaultAlbum.DefaultMusic> songs = songs();
        // Null also when index falls outside the list, such as index 0 of an empty album.
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    /** The loaded album, null before {@link #loadAlbum}. */
    public DefaultAlbum getAlbum_2() {
        return album;
    }

    public PlayerEventDispatcher getDispatcher() {
        return dispatcher;
    }

    private List<DefaultAlbum.DefaultMusic> songs() {
        // No album reads as an empty list, so callers test isEmpty rather than null.
        return album == null ? java.util.Collections.<DefaultAlbum.DefaultMusic>emptyList() : album.getMusics();
    }

    private void play(int newIndex) {
        List<DefaultAlbum.DefaultMusic> songs = songs();
        // With an empty album the current state is left untouched.
        if (songs.isEmpty()) {
            return;
        }
        // The old player is released before index changes, so its listeners, which compare
        // themselves against player, are ignored from here on.
        release();
        index = newIndex;
        paused = false;
        DefaultAlbum.DefaultMusic music = songs.get(index);
        // Sent before preparing, so position and duration are 0 in this event.
        dispatcher.input(new PlayerEvent(PlayerEvent.EVENT_CHANGE_MUSIC, playingMusic(), false));
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
            }
            mp.setDataSource(music.getUrl());
            mp.setOnPreparedListener(p -> {
                // A callback from a player already replaced by a later play is dropped, so a slow
                // prepare cannot start an old song.
                if (player != p) {
                    return;
                }
                prepared = true;
                p.start();
                playStateChanged();
                // Removing before posting keeps a single progress loop even when songs change
                // quickly.
                handler.removeCallbacks(progress);
                handler.post(progress);
            });
            mp.setOnCompletionListener(p -> {
                if (player == p) {
                    // A finished song moves to the next one, wrapping from the last back to the
                    // first, so the album loops.
                    playNext();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                Log.e(TAG, "play error " + what + "/" + extra + " " + music.getUrl());
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; playback stops on this song.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play: " + e.getMessage());
            // A bad data source leaves no player, so the next playAudio tries this song again.
            release();
        }
    }

    /** Tells the observers and refreshes the notification. */
    private void playStateChanged() {
        // isPaused is read after the state has changed, so the event shows the new state.
        dispatcher.input(new PlayerEvent(PlayerEvent.EVENT_PLAY_STATE, playingMusic(), isPaused()));
        if (context != null) {
            try {
                // startService reaches PlayerService again even when it already runs; failures
                // such as background-start limits are only logged.
                context.startService(new Intent(context, PlayerService.class));
            } catch (Exception e) {
                Log.e(TAG, "startService: " + e.getMessage());
            }
        }
    }

    private PlayerEvent.PlayingMusic playingMusic() {
        DefaultAlbum.DefaultMusic music = getCurrentPlayingMusic_2();
        // Position and duration stay 0 until the player is prepared.
        int position = 0, duration = 0;
        if (player != null && prepared) {
            try {
                position = player.getCurrentPosition();
                duration = player.getDuration();
            } catch (IllegalStateException ignored) {
            }
        }
        return new PlayerEvent.PlayingMusic(music == null ? "" : music.getTitle(),
                music == null ? "" : music.getUrl(), position, duration);
    }

    private void release() {
        // Stopping the progress loop first keeps it from reading a player that is being released.
        handler.removeCallbacks(progress);
        MediaPlayer mp = player;
        // player is nulled before reset, so any later callback from the old player fails the
        // player == p checks.
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
                mp.release();
            } catch (Exception ignored) {
            }
        }
    }
}
