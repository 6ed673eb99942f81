// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), which no registry serves: runs the
// command as an OS process (args[0] is the ffmpeg program) off the main thread and reports on the
// main looper.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    // the first input's length, and how far the output has got
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Emits a progress for each time= line, completes on exit 0, else fails with ffmpeg's last
     * output line. Cancelling destroys the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        Handler main = new Handler(Looper.getMainLooper());
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                emitter.setCancellable(process::destroy);
                process.getOutputStream().close();
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                long duration = -1;
                String last = "";
                StringBuilder line = new StringBuilder();
                int c;
                // ffmpeg ends its progress lines with \r
                while ((c = in.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    if (line.length() == 0) continue;
                    last = line.toString().trim();
                    line.setLength(0);
                    Matcher m = DURATION.matcher(last);
                    if (duration < 0 && m.find()) {
                        duration = micros(m);
                    }
                    m = TIME.matcher(last);
                    if (duration > 0 && m.find()) {
                        long time = micros(m);
                        emitter.onNext(new RxFFmpegProgress((int) Math.min(100, time * 100 / duration), time));
                    }
                }
                if (line.length() > 0) last = line.toString().trim();
                if (process.waitFor() == 0) {
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(new RuntimeException(last));
                }
            } catch (Exception e) {
                // after a cancel the destroyed process ends here too; tryOnError drops it then
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post));
    }

    private static long micros(Matcher m) {
        return (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000000L
                + (long) (Double.parseDouble(m.group(3)) * 1000000);
    }
}
