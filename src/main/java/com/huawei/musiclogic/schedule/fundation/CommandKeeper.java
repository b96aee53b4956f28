/*
 * Parks paused commands by command ID until continueProcess picks them up. keepCommand returns a
 * continue ID of the form commandID:matchID; for example, command 5 saved for the second time
 * gives "5:1". pickCommand parses that ID and returns the command only if the stored matchID
 * equals the parsed one, removing it from the map.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger;

class CommandKeeper {
    private static final String TAG = "ScheduleMech";
    private static CommandKeeper instance = null;

    static CommandKeeper getInstance() {
        if (instance == null) {
            instance = new CommandKeeper();
        }
        return instance;
    }

    private SparseArray<Command> keeper = new SparseArray<>();

    private final Object lock = new Object();

    String  keepCommand(Command c) {
        // Incrementing before the ID is built invalidates any earlier continue ID for the same
        // command. matchID starts at -1, so the first save produces 0.
        ++c.matchID;
        StringBuffer buff = new StringBuffer(String.valueOf(c.getCommandID()));
        buff.append(":");
        buff.append(String.valueOf(c.matchID));
        String continueID = buff.toString();
        Logger.d(TAG, "begin to keep command, continueID:" + continueID);
        synchronized(lock) {
            // Saving again under the same command ID replaces the earlier entry.
            keeper.put(c.getCommandID(), c);
        }
        return continueID;
    }

    Command pickCommand(String continueID) {
        Logger.d(TAG, "begin to pick command, continueID:" + continueID);
        Command c = null;
        int pos = continueID.indexOf(":");
        if (pos == -1) {
            Logger.e(TAG, "continue id NOT correctly:" + continueID);
            c = null;
        } else {
            int commandID = 0;
            int matchID = -1;
            try {
                commandID = Integer.valueOf(continueID.substring(0, pos));
                matchID = Integer.valueOf(continueID.substring(pos + 1));
            } catch (RuntimeException e) {
                Logger.e(TAG, "continue id NOT correctly:" + continueID);
                return null;
            }
            synchronized (lock) {
                c = keeper.get(commandID);
                // A mismatched match ID leaves the kept command in place for its current ID. A
                // missing command falls through to remove, which then has nothing to remove.
                if (c != null && c.matchID != matchID) {
                    Logger.d(TAG, "match id NOT match for:" + continueID);
                    c = null;
                } else {
                    keeper.remove(commandID);
                }
            }
        }
        return c;
    }
}
