// Stand-in for Aria 3.8's download scheduler (com.arialyy.aria), not served by Maven Central: the tasks, kept in the
// app's preferences as Aria keeps them in its database, are downloaded over HTTP two at a time into their files; a
// stopped task goes on with a Range request. Each change is reported on the main thread to the listener proxies of
// the registered objects.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public final class DownloadQueue {
    private static final int MAX_RUNNING = 2;
    private static final long REPORT_MS = 200;
    private static DownloadQueue current;

    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadEntity> tasks = new ArrayList<>();
    private final Map<Object, NormalTaskListener<DownloadTask>> listeners = new LinkedHashMap<>();

    private DownloadQueue(Context context) {
        store = context.getSharedPreferences("aria_download", Context.MODE_PRIVATE);
        List<DownloadEntity> kept = JSON.parseArray(store.getString("tasks", "[]"), DownloadEntity.class);
        for (DownloadEntity entity : kept) {
            if (entity.isActive() || entity.state == DownloadEntity.STATE_WAIT) entity.state = DownloadEntity.STATE_STOP;
            tasks.add(entity);
        }
    }

    /** Opens the app's queue; the downloads of a queue opened before end. */
    public static synchronized void open(Context context) {
        if (current != null) {
            synchronized (current) {
                for (DownloadEntity entity : current.tasks) entity.run++;
            }
        }
        current = new DownloadQueue(context);
    }

    static synchronized DownloadQueue get() {
        if (current == null) throw new IllegalStateException("Aria.init was not called");
        return current;
    }

    @SuppressWarnings("unchecked")
    synchronized void register(Object obj) {
        try {
            Class<?> proxy = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy", true,
                    obj.getClass().getClassLoader());
            NormalTaskListener<DownloadTask> listener = (NormalTaskListener<DownloadTask>) proxy.newInstance();
            listener.setListener(obj);
            listeners.put(obj, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy for " + obj.getClass().getName(), e);
        }
    }

    synchronized void unRegister(Object obj) {
        listeners.remove(obj);
    }

    synchronized DownloadEntity find(long id) {
        for (DownloadEntity entity : tasks) {
            if (entity.id == id) return entity;
        }
        return null;
    }

    synchronized List<DownloadEntity> tasks(Boolean complete) {
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity entity : tasks) {
            if (complete == null || complete == (entity.state == DownloadEntity.STATE_COMPLETE)) list.add(entity);
        }
        return list;
    }

    synchronized long create(String url, String filePath, String extendField) {
        DownloadEntity entity = new DownloadEntity();
        for (DownloadEntity task : tasks) entity.id = Math.max(entity.id, task.id);
        entity.id++;
        entity.url = url;
        entity.filePath = filePath;
        entity.extendField = extendField;
        new File(filePath).delete();
        tasks.add(entity);
        enqueue(entity);
        return entity.id;
    }

    synchronized void resume(DownloadEntity entity) {
        if (entity.state == DownloadEntity.STATE_COMPLETE || entity.isActive() || entity.state == DownloadEntity.STATE_WAIT) {
            return;
        }
        report(entity, NormalTaskListener::onTaskResume);
        enqueue(entity);
    }

    synchronized void stop(DownloadEntity entity) {
        if (!entity.isActive() && entity.state != DownloadEntity.STATE_WAIT) return;
        entity.run++;
        entity.state = DownloadEntity.STATE_STOP;
        save();
        report(entity, NormalTaskListener::onTaskStop);
        schedule();
    }

    synchronized void cancel(DownloadEntity entity, boolean removeFile) {
        entity.run++;
        entity.state = DownloadEntity.STATE_CANCEL;
        tasks.remove(entity);
        if (removeFile) new File(entity.filePath).delete();
        save();
        report(entity, NormalTaskListener::onTaskCancel);
        schedule();
    }

    private void enqueue(DownloadEntity entity) {
        entity.state = DownloadEntity.STATE_WAIT;
        report(entity, NormalTaskListener::onWait);
        schedule();
    }

    /** Starts the waiting tasks, oldest first, while fewer than two run. */
    private void schedule() {
        int running = 0;
        for (DownloadEntity entity : tasks) {
            if (entity.isActive()) running++;
        }
        for (DownloadEntity entity : tasks) {
            if (running >= MAX_RUNNING) break;
            if (entity.state != DownloadEntity.STATE_WAIT) continue;
            running++;
            entity.state = DownloadEntity.STATE_PRE;
            report(entity, NormalTaskListener::onPre);
            int run = ++entity.run;
            new Thread(() -> fetch(entity, run), "aria-" + entity.id).start();
        }
        save();
    }

    private void fetch(DownloadEntity entity, int run) {
        File file = new File(entity.filePath);
        try {
            file.getParentFile().mkdirs();
            long done = file.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(entity.url).openConnection();
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + entity.url);
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                synchronized (this) {
                    if (entity.run != run) return;
                    entity.fileSize = done + connection.getContentLengthLong();
                    entity.currentProgress = done;
                    entity.state = DownloadEntity.STATE_RUNNING;
                    report(entity, NormalTaskListener::onTaskStart);
                }
                byte[] buffer = new byte[16 * 1024];
                long mark = System.currentTimeMillis();
                long marked = done;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (this) {
                        if (entity.run != run) return;
                        out.write(buffer, 0, n);
                        entity.currentProgress += n;
                        long now = System.currentTimeMillis();
                        if (now - mark >= REPORT_MS) {
                            entity.speed = (entity.currentProgress - marked) * 1000 / (now - mark);
                            mark = now;
                            marked = entity.currentProgress;
                            report(entity, NormalTaskListener::onTaskRunning);
                        }
                    }
                }
            }
            end(entity, run, DownloadEntity.STATE_COMPLETE, NormalTaskListener::onTaskComplete);
        } catch (IOException e) {
            end(entity, run, DownloadEntity.STATE_FAIL, (listener, task) -> listener.onTaskFail(task, e));
        }
    }

    private synchronized void end(DownloadEntity entity, int run, int state,
                                  BiConsumer<NormalTaskListener<DownloadTask>, DownloadTask> event) {
        if (entity.run != run) return;
        entity.state = state;
        report(entity, event);
        schedule();
    }

    private void save() {
        store.edit().putString("tasks", JSON.toJSONString(tasks)).apply();
    }

    private void report(DownloadEntity entity, BiConsumer<NormalTaskListener<DownloadTask>, DownloadTask> event) {
        List<NormalTaskListener<DownloadTask>> now = new ArrayList<>(listeners.values());
        DownloadTask task = new DownloadTask(entity);
        main.post(() -> {
            for (NormalTaskListener<DownloadTask> listener : now) event.accept(listener, task);
        });
    }
}
