/*
 * Shows a foreground media-control notification for the track PlayerManager reports as current,
 * and stops itself when there is none. Each start command rebuilds the notification from scratch.
 * It ensures the channel exists on Android O and later and builds a base notification. It then
 * swaps in small and big custom RemoteViews whose buttons fire package-scoped broadcasts carrying
 * the NOTIFY_ action strings. Whether play or pause shows is read from PlayerManager once per
 * build, so the notification only reflects a state change after the service is started again.
 */
package com.mobile.fonetool.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.kunminx.player.bean.DefaultAlbum;
import com.mobile.fonetool.R;

public class PlayerService extends Service {

    /**
     * Public so a receiver can register for the same action strings the notification buttons
     * broadcast.
     */
    public static final String NOTIFY_PREVIOUS = "pure_music.kunminx.previous";
    public static final String NOTIFY_PLAY = "pure_music.kunminx.play";
    public static final String NOTIFY_PAUSE = "pure_music.kunminx.pause";
    public static final String NOTIFY_CLOSE = "pure_music.kunminx.close";
    public static final String NOTIFY_NEXT = "pure_music.kunminx.next";
    private static final String CHANNEL_ID = "channel_001";
    private static final String GROUP_ID = "group_001";
    private static final String MUSIC_PLAY_ACTIVITY = "com.mobile.fonetool.ui.activity.MusicPlayActivity";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY on both paths means the system does not recreate the service after
        // killing it; with no current track the service stops instead of posting a notification.
        DefaultAlbum.DefaultMusic music = PlayerManager.getInstance().getCurrentPlayingMusic_2();
        if (music == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        createNotification(music);
        return START_NOT_STICKY;
    }

    /**
     * Any exception thrown while building is printed and not rethrown, so startForeground is not
     * reached in that case.
     */
    private void createNotification(DefaultAlbum.DefaultMusic testMusic) {


        try {
            RemoteViews smallRemoteViews, bigRemoteViews;
            Notification notification;

            String songName = testMusic.getTitle();
            DefaultAlbum album = PlayerManager.getInstance().getAlbum_2();
            String artistName = album.getSummary();
            // The package name is used as the RemoteViews package, telling the notification host
            // which app's resources hold the two layouts.
            String CHANNEL_ONE_ID = getApplicationContext().getPackageName();


            smallRemoteViews = new RemoteViews(CHANNEL_ONE_ID, R.layout.notify_player_small);
            bigRemoteViews = new RemoteViews(CHANNEL_ONE_ID, R.layout.notify_player_big);

            Context context = getApplicationContext();
            // MusicPlayActivity by name (the manifest declares it), so this package does not depend on the UI's.
            Intent playerIntent = new Intent().setClassName(context, MUSIC_PLAY_ACTIVITY);
            // With FLAG_IMMUTABLE, tapping the notification body launches the activity with the
            // fixed showPlayer action, and the system cannot alter the intent.
            playerIntent.setAction("showPlayer");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, playerIntent, PendingIntent.FLAG_IMMUTABLE);

            // Channels exist only from API 26, so below that nothing is created and the builder
            // ignores CHANNEL_ID; creating a group or channel whose id already exists does not add
            // a second one, so this repeats on every start without piling up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(GROUP_ID, getString(R.string.app_name));
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);

                NotificationChannel chan2 = new NotificationChannel(CHANNEL_ID, getString(R.string.exit), NotificationManager.IMPORTANCE_DEFAULT);
                chan2.setGroup(GROUP_ID);
                notificationManager.createNotificationChannel(chan2);
            }

            // Every rebuild is posted under the same id, so later calls are updates to one
            // notification, which is what the alert-once flag below acts on.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_player)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)// 只在首次通知时提示，之后更新通知不再播放提示音.
                    .setContentTitle(songName);

            notification = builder.build();
            // The custom views replace the builder's layout after build, so the song and artist
            // text appear only through the setTextViewText calls further down.
            notification.contentView = smallRemoteViews;
            notification.bigContentView = bigRemoteViews;

            // Each RemoteViews instance carries its own click intents, so both sizes need wiring.
            setListeners(smallRemoteViews);
            setListeners(bigRemoteViews);


            // The progress bar is hidden and both skip buttons forced visible in each size,
            // whatever the layout files set.
            notification.contentView.setViewVisibility(R.id.player_progress_bar,View.GONE);
            notification.contentView.setViewVisibility(R.id.player_next,View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.player_previous,View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_next,View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_previous,View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_progress_bar,View.GONE);

            // Exactly one of play and pause shows: a true tempPause hides player_pause and shows
            // player_play, and false does the reverse, so the visible button is the action a tap
            // performs.
            boolean tempPause = PlayerManager.getInstance().isPaused();
            notification.contentView.setViewVisibility(R.id.player_pause, tempPause ? View.GONE : View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.player_play, tempPause ? View.VISIBLE : View.GONE);

            notification.bigContentView.setViewVisibility(R.id.player_pause, tempPause ? View.GONE : View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.player_play, tempPause ? View.VISIBLE : View.GONE);

            notification.contentView.setTextViewText(R.id.player_song_name, songName);
            notification.contentView.setTextViewText(R.id.player_author_name, artistName);
            notification.bigContentView.setTextViewText(R.id.player_song_name, songName);
            notification.bigContentView.setTextViewText(R.id.player_author_name, artistName);

            // The ongoing flag keeps the user from swiping the notification away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            requestAlbumCover(testMusic.getCoverImg(), testMusic.getMusicId());

            //Set default album artwork
            notification.contentView.setImageViewResource(R.id.player_album_art, R.mipmap.img_music_default_play);
            notification.bigContentView.setImageViewResource(R.id.player_album_art, R.mipmap.img_music_default_play);
            // Id 5 binds the notification to this service; a later start with a track reuses the
            // id and replaces the previous content.
            startForeground(5, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All five button intents use request code 0 yet stay distinct, because matching
     * PendingIntents compares actions; FLAG_UPDATE_CURRENT makes a repeated call reuse the
     * existing one for each action.
     */
    public void setListeners(RemoteViews view) {

        try {
            Intent previous = new Intent(NOTIFY_PREVIOUS);
            // Setting the package limits the broadcast to receivers in this app.
            previous.setPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.player_previous, pendingIntent);

            Intent close = new Intent(NOTIFY_CLOSE);
            close.setPackage(getPackageName());
            pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, close, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.player_close, pendingIntent);

            Intent pause = new Intent(NOTIFY_PAUSE).setPackage(getPackageName());
            pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.player_pause, pendingIntent);

            Intent next = new Intent(NOTIFY_NEXT).setPackage(getPackageName());
            pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.player_next, pendingIntent);

            Intent play = new Intent(NOTIFY_PLAY).setPackage(getPackageName());
            pendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.player_play, pendingIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void requestAlbumCover(String coverImg, String musicId) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but never bound.
        return null;
    }
}
