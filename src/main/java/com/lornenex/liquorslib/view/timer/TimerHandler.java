/*
 * Counts elapsed time on the handler's thread by re-posting START to itself every second and
 * passing the total to the listener as hours:minutes:seconds. STOP resets the count and removes
 * any pending START.
 */
package com.lornenex.liquorslib.view.timer;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {

// 开启定时器
    public static final int START = 6666;
// 关闭定时器
    public static final int STOP = 9999;
// 已计时的毫秒数
    private long elapsedMillis = 0;

    private OnTimerListener onTimerListener;

    public TimerHandler(OnTimerListener onTimerListener)//构造函数
    {
        this.onTimerListener = onTimerListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)//判断message类型
        {
            case START:
                // The count grows before the callback, so the first START reports "0:0:1". Each
                // START schedules the next one, so a second START sent during a run starts a
                // parallel chain.
                elapsedMillis += 1000;
                onTimerListener.onTimer(getFormatHMS(elapsedMillis));
                sendEmptyMessageDelayed(START, 1000);//send message
                break;
            case STOP:
                elapsedMillis = 0;
                this.removeMessages(START);//remove message
                break;
        }
    }

    //时间显示函数
    public static String getFormatHMS(long ms) {
        // Parts are not zero-padded and hours do not wrap: 3725000 ms becomes 3725 s, giving ss 5,
        // then 62 min, giving mm 2, and hh 1, so the result is "1:2:5".
        ms /= 1000;
        int ss = (int) (ms % 60);
        ms /= 60;
        int mm = (int) (ms % 60);
        ms /= 60;
        int hh = (int) ms;

        return hh + ":" + mm + ":" + ss;
    }
}
