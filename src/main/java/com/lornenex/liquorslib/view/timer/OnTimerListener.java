package com.lornenex.liquorslib.view.timer;

/**
 * Told by TimerHandler, once a second while it runs, the time counted so far as "h:m:s".
 */
public interface OnTimerListener {
    void onTimer(String time);
}
