// Stand-in for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg), which no registry serves: one
// progress report of a running ffmpeg command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    public final int progress;
    // ffmpeg's time= in microseconds
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
