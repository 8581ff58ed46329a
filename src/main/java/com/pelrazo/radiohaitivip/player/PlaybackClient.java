/*
 * A lazily created singleton through which UI code starts playback in RadioService. play()
 * forwards to the bound service if there is one; otherwise it parks the station in pendingStation
 * and binds, and ConnectionListener then caches the service in a static field and plays the parked
 * or current station. The static service is shared by every caller, so methods that touch it
 * directly need a completed bind.
 */
package com.pelrazo.radiohaitivip.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import cc.RadioStation;

import org.greenrobot.eventbus.EventBus;

public final class PlaybackClient {

    public static PlaybackClient instance;
    public static RadioService service;
    public final Context context;
    public final ConnectionListener connection = new ConnectionListener();
    public SeekBar progressBar;
    public RadioStation pendingStation;

    public PlaybackClient(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static PlaybackClient getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackClient(context);
        }
        return instance;
    }

    public static RadioService getService() {
        return service;
    }

    public final RadioStation getCurrentStation() {
        return service != null ? service.currentStation : null;
    }

    public final void play(RadioStation station, SeekBar progressBar) {
        this.progressBar = progressBar;

        if (service == null) {
            pendingStation = station;
            bindToService();
        } else {
            service.togglePlayback(station, progressBar);
        }
    }

    public final void seekTo(int percentage) {
        // Scales the percentage against service.player.v() in long arithmetic, e.g. 50 and 240000
        // give 120000 for o(); service must already be bound.
        long position = (percentage * service.player.v()) / 100;
        service.player.o(position);
    }

    public final void bindToService() {
        Intent intent = new Intent(context, RadioService.class);

        // The service is started, not just bound, only before the first bind, so it keeps running
        // after clients unbind.
        if (service == null) {
            ContextCompat.startForegroundService(context, intent);
        }

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // An already bound service re-posts its status so subscribers refresh at once.
        if (service != null) {
            EventBus.getDefault().post(service.playbackStatus);
        }
    }

    private final class ConnectionListener implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.RadioBinder) binder).getService();

            // A station the service already holds is toggled, so reconnecting pauses it if playing
            // and resumes it if paused; otherwise the parked station starts and is then cleared.
            if (service.currentStation != null) {
                service.togglePlayback(service.currentStation, progressBar);
            } else {
                service.togglePlayback(pendingStation, progressBar);
                pendingStation = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pendingStation = null;
        }
    }
}
