package com.mobile.fonetool.notification;

/**
 * What {@link PlayerManager#getDispatcher()} sends: eventId {@link #EVENT_CHANGE_MUSIC} (a new song),
 * {@link #EVENT_PROGRESS} (position/duration of the playing song, about once a second) or
 * {@link #EVENT_PLAY_STATE} (toPause tells whether it is now paused).
 */
public class PlayerEvent {
    public static final int EVENT_CHANGE_MUSIC = 1;
    public static final int EVENT_PROGRESS = 2;
    public static final int EVENT_PLAY_STATE = 3;

    private final int eventId;
    private final PlayingMusic playingMusic;
    private final boolean toPause;

    public PlayerEvent(int eventId, PlayingMusic playingMusic, boolean toPause) {
        this.eventId = eventId;
        this.playingMusic = playingMusic;
        this.toPause = toPause;
    }

    public int getEventId() { return eventId; }
    public PlayingMusic getPlayingMusic() { return playingMusic; }
    public boolean isToPause() { return toPause; }
    /** Same as {@link #isToPause()}, for callers reading {@code toPause}. */
    public boolean getToPause() { return toPause; }

    /** The playing song with its position and duration in milliseconds. */
    public static class PlayingMusic {
        private final String title;
        private final String url;
        private final int playerPosition;
        private final int duration;

        public PlayingMusic(String title, String url, int playerPosition, int duration) {
            this.title = title;
            this.url = url;
            this.playerPosition = playerPosition;
            this.duration = duration;
        }

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public int getPlayerPosition() { return playerPosition; }
        public int getDuration() { return duration; }
    }
}
