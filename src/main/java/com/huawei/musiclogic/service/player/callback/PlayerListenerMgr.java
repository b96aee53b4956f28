/*
 * Keeps one shared list of player listeners and broadcasts each player event to them.
 * Registration, removal and every broadcast synchronize on the list itself, so a dispatch never
 * sees a half-finished add or remove. Each event method wraps its loop in a Runnable handed to
 * UiThreadRunner.run, and that loop calls the matching IPlayerListener method on each listener in
 * registration order. The class also keeps a running count of played songs, which
 * savePlayedSongNum raises and getPlayedSongNum reads.
 */
package com.huawei.musiclogic.service.player.callback;

import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonOutput;

import java.util.ArrayList;
import java.util.List;

public class PlayerListenerMgr {

    private static PlayerListenerMgr instance = new PlayerListenerMgr();
    private final Object lock = new Object();

    /**
     * Guarded by its own monitor rather than by lock; it holds no nulls or duplicates because
     * registerListener filters them out.
     */
    private List<IPlayerListener> playerUIListenerList = new ArrayList<>();

    private int playedSong = 0;

    private PlayerListenerMgr() {
    }

    public static PlayerListenerMgr getInstance() {
        return instance;
    }

    /**
     * Registering the same instance twice has no effect because of the contains check; sameness
     * follows the listener's equals.
     */
    public void registerListener(IPlayerListener playerListener) {
        synchronized (playerUIListenerList) {
            if (playerListener != null && !playerUIListenerList.contains(playerListener)) {
                playerUIListenerList.add(playerListener);
            }
        }
    }

    /**
     * Removing a listener that was never added, or null, leaves the list unchanged.
     */
    public void unRegisterListener(IPlayerListener playerListener) {
        synchronized (playerUIListenerList) {
            playerUIListenerList.remove(playerListener);
        }
    }

    /**
     * The lock is taken inside the Runnable, when the runner executes it, so a listener registered
     * between this call and that moment also receives the event.
     */
    public void onPlayerNewSong() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                // Listeners are called while the list's monitor is held, so register and
                // unregister calls from other threads wait until every listener has returned.
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerNewSong();
                    }
                }
            }
        });
    }

    public void onPlayStateChanged() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerStateChanged();
                    }
                }
            }
        });
    }

    public void onPlayerProgress() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerProgress();
                    }
                }
            }
        });
    }

    public void onPlayerSongComplete() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerSongComplete();
                    }
                }
            }
        });
    }

    public void onPlayerNotLogin() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerNotLogin();
                    }
                }
            }
        });
    }

    public void onPlayerNotOpenClub() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerNotOpenClub();
                    }
                }
            }
        });
    }

    public void onPlayerSonglistClear() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onPlayerSonglistClear();
                    }
                }
            }
        });
    }

    /**
     * The Runnable captures output, and the same instance is passed to every listener.
     */
    public void onGetUrlError(CommonOutput output) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onGetUrlError(output);
                    }
                }
            }
        });
    }

    public void onNotStreamViaMobileNetwork() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onNotStreamViaMobileNetwork();
                    }
                }
            }
        });
    }

    public void onOnlineMusicViaNoNetwork() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onOnlineMusicViaNoNetwork();
                    }
                }
            }
        });
    }

    /**
     * lryPath is passed through unchanged to each listener.
     */
    public void onGetLryicFinish(String lryPath) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onGetLryicFinish(lryPath);
                    }
                }
            }
        });
    }

    public void onRetrySubScribeFail() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener listener : playerUIListenerList) {
                        listener.onRetrySubScribeFail();
                    }
                }
            }
        });
    }


    /**
     * Counts savePlayedSongNum calls since the singleton was created; the value lives only in this
     * field and is not persisted.
     */
    public int getPlayedSongNum() {
        return playedSong;
    }

    /**
     * Each call adds one; for example, three calls after startup make getPlayedSongNum return 3.
     */
    public void savePlayedSongNum() {
        playedSong ++;
    }
}
