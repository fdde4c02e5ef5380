package com.obsalor.batterymonitor.uitils.frameimgview;

/**
 * 帧动画，这里只用到它的开始/结束回调接口
 */
public class FrameAnimation {

    /**
     * 帧动画开始和结束的回调
     */
    public interface OnFrameFinishedListener {
        /**
         * Implementers must provide both methods; neither has a default.
         */
        void onAnimStart();

        void onAnimStop();
    }
}
