// Stand-in: replaces the rxdownload3 library (zlc.season.rxdownload3.RxDownload) with a streamed
// OkHttp download.
package zlc.season.rxdownload3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;

/**
 * Downloads missions over HTTP into their files, streaming, and reports each chunk as a Status.
 * A finished download ends with a repeated 100% status; a failed one signals onError.
 */
public final class RxDownload {
    public static final RxDownload INSTANCE = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<Mission, Task> tasks = new ConcurrentHashMap<>();

    private RxDownload() {
    }

    /** Registers the mission; the Flowable gives its current status, then each new one. */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        Task task = task(mission);
        if (autoStart) {
            task.start();
        }
        return task.statuses.onBackpressureBuffer();
    }

    public Maybe<Object> start(Mission mission) {
        return Maybe.fromCallable(() -> {
            task(mission).start();
            return mission;
        });
    }

    /** Cancels the running request; the file keeps what was downloaded. */
    public Maybe<Object> stop(Mission mission) {
        return Maybe.fromCallable(() -> {
            task(mission).stop();
            return mission;
        });
    }

    /** Cancels and forgets the mission, removing its file when deleteFile is set. */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        return Maybe.fromCallable(() -> {
            Task task = task(mission);
            task.stop();
            tasks.remove(mission);
            if (deleteFile) {
                task.file.delete();
            }
            task.emit(new Status(0, 0));
            return mission;
        });
    }

    /** The mission's file when it exists, else empty. */
    public Maybe<File> file(Mission mission) {
        return Maybe.fromCallable(() -> {
            File file = new File(mission.getSavePath(), mission.getSaveName());
            return file.exists() ? file : null;
        });
    }

    private Task task(Mission mission) {
        return tasks.computeIfAbsent(mission, Task::new);
    }

    /** One mission's state: its status stream and the running request. */
    private final class Task {
        final Mission mission;
        final File file;
        final FlowableProcessor<Status> statuses;
        Call call;
        boolean stopped;

        Task(Mission mission) {
            this.mission = mission;
            this.file = new File(mission.getSavePath(), mission.getSaveName());
            this.statuses = BehaviorProcessor.createDefault(new Status(0, 0)).toSerialized();
        }

        synchronized void start() {
            if (call != null) {
                return;
            }
            stopped = false;
            try {
                call = client.newCall(new Request.Builder().url(mission.getUrl()).build());
            } catch (IllegalArgumentException e) {
                fail(e);
                return;
            }
            final Call started = call;
            Schedulers.io().scheduleDirect(() -> run(started));
        }

        synchronized void stop() {
            stopped = true;
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        void emit(Status status) {
            statuses.onNext(status);
        }

        /** Ends the status stream with the error and forgets the mission. */
        void fail(Exception e) {
            // A failure ends the stream with onError here, unlike rxdownload3, which reports it as
            // a Failed status on the stream and keeps the stream open.
            statuses.onError(e);
            tasks.remove(mission, this);
        }

        private void run(Call started) {
            long done = 0;
            long total = 0;
            try (Response response = started.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + mission.getUrl());
                }
                total = Math.max(body.contentLength(), 0);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                byte[] buffer = new byte[8192];
                // The file is opened without append, so starting again after stop writes it from
                // byte zero, unlike rxdownload3, which resumes a stopped download from where it
                // left off.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emit(new Status(done, total));
                    }
                }
                boolean lastWasFull = total > 0 && done == total;
                Status finished = new Status(done, done);
                if (!lastWasFull) {
                    emit(finished);
                }
                emit(finished);
            } catch (IOException | RuntimeException e) {
                synchronized (this) {
                    if (stopped) {
                        emit(new Status(done, total));
                        return;
                    }
                }
                fail(e);
            } finally {
                synchronized (this) {
                    if (call == started) {
                        call = null;
                    }
                }
            }
        }
    }
}
