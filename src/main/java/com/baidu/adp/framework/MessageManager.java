/*
 * Single process-wide bus joining senders, tasks and listeners. sendMessage routes a CustomMessage
 * to its CustomMessageTask, run inline or on the thread pool, and a NetMessage or HttpMessage to
 * NetTransport on the pool. Either way the reply comes back through dispatchResponsedMessage or
 * dispatchResponsedMessageToUI and is handed to listeners by deliver on the main thread. The task
 * and listener maps are guarded by this object's monitor; deliver copies the listener list under
 * the lock and calls listeners outside it.
 */
package com.baidu.adp.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.Message;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.framework.task.MessageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's message bus. Requests go to the task registered for their command; replies go to the
 * listeners registered for theirs, on the main thread.
 */
public class MessageManager {
    private static final MessageManager sInstance = new MessageManager();

    /**
     * One task per command; registering another task for the same command replaces the first.
     */
    private final Map<Integer, MessageTask> mTasks = new HashMap<>();
    /**
     * Listeners per command, in registration order and without duplicates by equals.
     */
    private final Map<Integer, List<MessageListener<?>>> mListeners = new HashMap<>();
    /**
     * A cached pool makes new threads as needed and reuses idle ones, so a blocking network call
     * does not hold up other requests.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static MessageManager getInstance() {
        return sInstance;
    }

    public synchronized void registerTask(MessageTask task) {
        mTasks.put(task.getCmd(), task);
    }

    public synchronized void unRegisterTask(int cmd) {
        mTasks.remove(cmd);
    }

    public synchronized MessageTask findTask(int cmd) {
        return mTasks.get(cmd);
    }

    public void registerListener(MessageListener<?> listener) {
        registerListener(listener.getCmd(), listener);
    }

    /**
     * The cmd argument is ignored for a NetMessageListener: its two halves are stored under their
     * own HTTP and socket commands, and the wrapper itself is never stored.
     */
    public synchronized void registerListener(int cmd, MessageListener<?> listener) {
        if (listener instanceof NetMessageListener) {
            NetMessageListener net = (NetMessageListener) listener;
            registerListener(net.getHttpMessageListener());
            registerListener(net.getSocketMessageListener());
            return;
        }
        List<MessageListener<?>> list = mListeners.get(cmd);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(cmd, list);
        }
        // Registering the same listener twice keeps one entry, so it is called once per reply.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterListener(MessageListener<?> listener) {
        // A NetMessageListener is stored only as its halves, so those are what must come out; the
        // loop below then finds nothing of the wrapper itself.
        if (listener instanceof NetMessageListener) {
            unRegisterListener(((NetMessageListener) listener).getHttpMessageListener());
            unRegisterListener(((NetMessageListener) listener).getSocketMessageListener());
        }
        for (List<MessageListener<?>> list : mListeners.values()) {
            list.remove(listener);
        }
    }

    /** Drops every listener that carries the given page tag. */
    public synchronized void unRegisterListener(BdUniqueId tag) {
        // Tags compare by reference; each list is walked backwards so removing at i does not shift
        // entries still to check. NetMessageListener halves carry the wrapper's tag and go too; a
        // null tag removes every untagged listener.
        for (List<MessageListener<?>> list : mListeners.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getTag() == tag) {
                    list.remove(i);
                }
            }
        }
    }

    public boolean sendMessage(final Message<?> message) {
        // Null and any message type other than the three below are refused with false.
        if (message == null) {
            return false;
        }
        if (message instanceof CustomMessage) {
            return sendCustomMessage((CustomMessage<?>) message);
        }
        if (message instanceof NetMessage || message instanceof HttpMessage) {
            // Marked pending before the worker starts, so a cancel for its tag issued in between
            // still stops the reply.
            NetTransport.add(message);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    NetTransport.send(message);
                }
            });
            // True means only that the request was queued; success or failure arrives later as a
            // reply.
            return true;
        }
        return false;
    }

    /** Drops the replies still to come for the messages sent with this tag. */
    public void removeMessage(BdUniqueId tag) {
        // Requests already on their way still run; only delivery of their replies to listeners is
        // skipped.
        NetTransport.cancel(tag);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean sendCustomMessage(final CustomMessage message) {
        MessageTask task = findTask(message.getCmd());
        // No task, or a task of another kind, for this command: nothing runs and false is
        // returned.
        if (!(task instanceof CustomMessageTask)) {
            return false;
        }
        final CustomMessageTask customTask = (CustomMessageTask) task;
        if (customTask.getType() == CustomMessageTask.TASK_TYPE.SYNCHRONIZED) {
            // Synchronized tasks run on the caller's thread; the reply is delivered at once if
            // that is the main thread, else posted to it.
            dispatchResponsedMessage(runCustomTask(customTask, message));
        } else {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Asynchronous tasks run on the pool and always post their reply to the main
                    // thread.
                    dispatchResponsedMessageToUI(runCustomTask(customTask, message));
                }
            });
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ResponsedMessage<?> runCustomTask(CustomMessageTask task, CustomMessage message) {
        // The runnable may return null, meaning no reply; deliver then does nothing.
        ResponsedMessage<?> response = ((CustomMessageTask.CustomRunnable) task.getRunnable()).run(message);
        if (response != null) {
            // Linking the request lets deliver match self listeners against the request's tag.
            response.setOrginalMessage(message);
        }
        return response;
    }

    /** Runs the custom task of a command at once, on this thread, and returns its reply. */
    public <T> ResponsedMessage<?> runTask(int cmd, T data) {
        // Unlike sendMessage, the reply goes back to the caller and is not dispatched to
        // listeners; null when the command has no custom task.
        MessageTask task = findTask(cmd);
        if (!(task instanceof CustomMessageTask)) {
            return null;
        }
        return runCustomTask((CustomMessageTask) task, new CustomMessage<T>(cmd, data));
    }

    /** Delivers a reply to its listeners: at once on the main thread, else posted to it. */
    public void dispatchResponsedMessage(ResponsedMessage<?> message) {
        // A thread without a Looper gets null here and takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            dispatchResponsedMessageToUI(message);
        }
    }

    public void dispatchResponsedMessageToUI(final ResponsedMessage<?> message) {
        // A new Handler on each call; posts still run in order on the main thread's single queue.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(ResponsedMessage<?> message) {
        if (message == null) {
            return;
        }
        List<MessageListener<?>> targets;
        synchronized (this) {
            List<MessageListener<?>> list = mListeners.get(message.getCmd());
            if (list == null) {
                return;
            }
            // The copy is taken under the lock so a listener may register or unregister while
            // being called.
            targets = new ArrayList<>(list);
        }
        // A reply with no linked request has a null request tag; then only self listeners whose
        // tag is also null receive it.
        BdUniqueId requestTag = message.getOrginalMessage() == null ? null : message.getOrginalMessage().getTag();
        for (MessageListener listener : targets) {
            // Other listeners get every reply of their command; a self listener only those whose
            // request tag is the same object as its own.
            if (listener.isSelfListener() && listener.getTag() != requestTag) {
                continue;
            }
            listener.onMessage(message);
        }
    }
}
