// Stand-in for the other phone of a transfer (not available here): the control-message side that
// AndroidPeer and IosPeer share. It answers the app's control messages in the order the app's
// handlers follow, receives files and contacts into a folder and sends the ones it is given.
// The transport (ports and framing) is the subclass's.
package com.mobile.fonetool.stub.peer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.fonetool.model.AMCommandType;
import com.mobile.fonetool.model.AMFileModelType;
import com.mobile.fonetool.model.DeviceEntity;
import com.mobile.fonetool.model.OperaEntity;
import com.mobile.fonetool.model.OperaReceiveEntity;
import com.mobile.fonetool.model.ReceiveEntity;
import com.mobile.fonetool.model.ReceiveResourcesEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Peer {

    /** One thing to send: a file, or a contact as the operand JSON of an AMCommandContactJson message. */
    public static final class Item {
        final File file;
        final String contact;

        private Item(File file, String contact) {
            this.file = file;
            this.contact = contact;
        }

        public static Item file(File file) {
            return new Item(file, null);
        }

        public static Item contact(String operandJson) {
            return new Item(null, operandJson);
        }

        String name() {
            if (file != null) return file.getName();
            JsonObject o = JsonParser.parseString(contact).getAsJsonObject();
            return o.has("fullName") ? o.get("fullName").getAsString() : "contact";
        }
    }

    protected final Gson gson = new Gson();
    protected final File receiveDir;
    protected final String deviceName;
    protected final String deviceType;
    protected final String uid = UUID.randomUUID().toString();

    /** What is still to be offered; taken as one task by the next {@link #send}. */
    private final List<Item> outgoing = new ArrayList<>();
    /** The task offered with AskForSend, and its items by index. */
    private OperaReceiveEntity task;
    private List<Item> taskItems;
    private int current = -1;

    /** The task the app offered: how many resources, and how many are done. */
    private int incomingTotal;
    private int incomingDone;

    protected volatile boolean paused;
    protected volatile boolean stopped;

    /** The files and contacts received, in order. */
    public final List<File> received = new ArrayList<>();
    /** The peer device of the last LocalSync. */
    public volatile JsonObject peerDevice;
    private volatile boolean sentLocalSync;
    /** True once the app answered the last FinishTask of a task this peer sent. */
    public volatile boolean sendFinished;
    /** True once the app refused the last offer (LocalNotAgree, or SendCancel as the iOS receiver). */
    public volatile boolean refused;
    /** The opcodes of the app's control messages, in order. */
    public final List<Integer> heard = java.util.Collections.synchronizedList(new ArrayList<>());

    /** False once stop() ran: the peer's threads end quietly. */
    protected volatile boolean running;

    interface Body {
        void run() throws Exception;
    }

    /** Runs body on a daemon thread, logging how it ended unless the peer was stopped. */
    protected void thread(String name, Body body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                if (running) log(name + " ended: " + e);
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    protected static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }

    protected Peer(File receiveDir, String deviceName, String deviceType) {
        this.receiveDir = receiveDir;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        receiveDir.mkdirs();
    }

    public abstract void start() throws IOException;

    public abstract void stop();

    /** Writes one JSON control message. */
    protected abstract void sendControl(String json) throws IOException;

    /** Streams one file on the file socket (blocking). */
    protected abstract void sendFile(File file) throws IOException;

    protected void log(String s) {
        System.out.println(getClass().getSimpleName() + ": " + s);
    }

    /** Sends LocalSync (this device), as each side does once its sockets are open. */
    protected void sendLocalSync() throws IOException {
        sentLocalSync = true;
        DeviceEntity device = new DeviceEntity("1.0", deviceName, uid, deviceType);
        sendControl(gson.toJson(new OperaEntity(device, AMCommandType.AMCommandLocalSync.getValue())));
    }

    /** Offers the given files and contacts to the app: LocalSync, then AskForSend. */
    public synchronized void send(List<Item> items) throws IOException {
        outgoing.addAll(items);
        if (outgoing.isEmpty()) return;
        taskItems = new ArrayList<>(outgoing);
        outgoing.clear();
        List<ReceiveResourcesEntity> resources = new ArrayList<>();
        long total = 0;
        for (Item item : taskItems) {
            long size = item.file != null ? item.file.length() : 0;
            total += size;
            int type = item.file != null ? AMFileModelType.AMSanbox.getValue() : AMFileModelType.AMContact.getValue();
            resources.add(new ReceiveResourcesEntity(null, null, type, size, UUID.randomUUID().toString(), false,
                    item.name(), item.file != null ? item.file.getPath() : "", 1));
        }
        ReceiveEntity entity = new ReceiveEntity(taskItems.size(), total, UUID.randomUUID().toString(), resources, uid);
        task = new OperaReceiveEntity(entity, AMCommandType.AMCommandAskForSend.getValue());
        sendFinished = false;
        refused = false;
        current = -1;
        sendLocalSync();
        sendControl(gson.toJson(task));
    }

    /** Pauses, resumes or stops the running task, telling the app as the sending or the receiving side. */
    public void pause() throws IOException {
        paused = true;
        sendControl(op(task != null ? AMCommandType.AMCommandSendPauseTask : AMCommandType.AMCommandReceivePauseTask));
    }

    public void resume() throws IOException {
        paused = false;
        sendControl(op(task != null ? AMCommandType.AMCommandSendResumeTask : AMCommandType.AMCommandReceiveResumeTask));
    }

    public void stopTask() throws IOException {
        stopped = true;
        sendControl(op(task != null ? AMCommandType.AMCommandSendStopTask : AMCommandType.AMCommandReceiveStopTask));
    }

    private static String op(AMCommandType type) {
        return "{\"opcode\":" + type.getValue() + "}";
    }

    private static String op(AMCommandType type, String operand) {
        return "{\"opcode\":" + type.getValue() + ",\"operand\":" + operand + "}";
    }

    /** Acts on one control message from the app. */
    protected synchronized void onControl(String json) throws IOException {
        log("<- " + json);
        JsonObject msg = JsonParser.parseString(json).getAsJsonObject();
        int opcode = msg.get("opcode").getAsInt();
        JsonElement o = msg.get("operand");
        JsonObject operand = o != null && o.isJsonObject() ? o.getAsJsonObject() : new JsonObject();
        AMCommandType command = null;
        for (AMCommandType t : AMCommandType.values()) {
            if (t.getValue() == opcode) command = t;
        }
        heard.add(opcode);
        if (command == null) return;
        switch (command) {
            case AMCommandLocalSync:
                peerDevice = operand;
                if (!sentLocalSync) sendLocalSync();
                break;
            case AMCommandAskForSend:
                // Receiving side: take the offer, tell who we are and accept.
                incomingTotal = gson.fromJson(json, OperaReceiveEntity.class).getOperand().getResources().size();
                incomingDone = 0;
                stopped = false;
                sendLocalSync();
                sendControl(op(AMCommandType.AMCommandRequestReplay, "{\"ok\":true}"));
                break;
            case AMCommandSendTask:
                if (operand.has("resources")) {
                    incomingTotal = operand.getAsJsonArray("resources").size();
                    incomingDone = 0;
                } else {
                    // The app as receiver from an iOS peer accepts with an empty SendTask, and asks for the
                    // first resource itself once it has the task.
                    accepted(false);
                }
                break;
            case AMCommandLocalSend:
                accepted(true);
                break;
            case AMCommandRequestReplay:
                // {"ok":...} answers AskForSend; the receiver's {"identifier":...} after SendTask needs nothing.
                if (operand.has("ok")) {
                    if (operand.get("ok").getAsBoolean()) accepted(true); else dropTask();
                }
                break;
            case AMCommandLocalNotAgree:
            case AMCommandSendCancel:
                refused = task != null;
                dropTask();
                break;
            case AMCommandReadyForResource:
                sendControl(op(AMCommandType.AMCommandRequestResource, "{\"SendCount\":0}"));
                break;
            case AMCommandRequestResource:
                int n = operand.has("SendCount") ? operand.get("SendCount").getAsInt() : 0;
                if (taskItems != null && n >= 0 && n < taskItems.size()) {
                    current = n;
                    JsonObject info = new JsonObject();
                    info.addProperty("resourceName", taskItems.get(n).name());
                    sendControl(op(AMCommandType.AMCommandSendResourceInfo, info.toString()));
                }
                break;
            case AMCommandSendResourceInfo:
                sendControl(op(AMCommandType.AMCommandReciveResourceCheck, "{\"offset\":0}"));
                break;
            case AMCommandReciveResourceCheck:
                sendCurrent();
                break;
            case AMCommandContactJson:
                File f = new File(receiveDir, "contact-" + (received.size() + 1) + ".json");
                Files.write(f.toPath(), gson.toJson(operand).getBytes(StandardCharsets.UTF_8));
                resourceReceived(f);
                break;
            case AMCommandFinishTask:
                sendFinished = true;
                task = null;
                taskItems = null;
                break;
            case AMCommandSendPauseTask:
            case AMCommandReceivePauseTask:
                paused = true;
                break;
            case AMCommandSendResumeTask:
            case AMCommandReceiveResumeTask:
                paused = false;
                break;
            case AMCommandSendStopTask:
            case AMCommandReceiveStopTask:
                stopped = true;
                paused = false;
                dropTask();
                break;
            default:
                break;
        }
    }

    /** The app accepted the offer: SendTask with the offered task, then (when ready) ReadyForResource. */
    private void accepted(boolean ready) throws IOException {
        if (task == null) return;
        stopped = false;
        task.setOpcode(AMCommandType.AMCommandSendTask.getValue());
        sendControl(gson.toJson(task));
        if (ready) sendControl(op(AMCommandType.AMCommandReadyForResource,
                "{\"taskId\":\"" + task.getOperand().getIdentifier() + "\"}"));
    }

    private void dropTask() {
        task = null;
        taskItems = null;
        current = -1;
    }

    /**
     * Sends the requested item: a file on the file socket (on its own thread), a contact as a control message;
     * a file it can't read is reported with SendResourceError, after which the app asks for the next one.
     */
    private void sendCurrent() throws IOException {
        if (taskItems == null || current < 0) return;
        Item item = taskItems.get(current);
        if (item.contact != null) {
            sendControl(op(AMCommandType.AMCommandContactJson, item.contact));
            return;
        }
        if (!item.file.canRead()) {
            sendControl(op(AMCommandType.AMCommandSendResourceError));
            return;
        }
        thread("peer-send " + item.file, () -> sendFile(item.file));
    }

    /** A file or contact arrived: ask for the next one, or finish the task after the last. */
    protected synchronized void resourceReceived(File f) throws IOException {
        received.add(f);
        incomingDone++;
        log("received " + f);
        if (incomingDone < incomingTotal) {
            sendControl(op(AMCommandType.AMCommandRequestResource, "{\"SendCount\":" + incomingDone + ",\"check\":true}"));
        } else {
            sendControl(op(AMCommandType.AMCommandFinishTask, "{\"check\":true}"));
        }
    }

    /** Waits while paused; false once the task was stopped. */
    protected boolean waitWhilePaused() {
        while (paused && !stopped) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !stopped;
    }

    /** main's arguments: RECEIVE_DIR, then files, each contact JSON file after --contact. */
    static List<Item> items(String[] args, int from) throws IOException {
        List<Item> items = new ArrayList<>();
        for (int i = from; i < args.length; i++) {
            if ("--contact".equals(args[i]) && i + 1 < args.length) {
                items.add(Item.contact(new String(Files.readAllBytes(new File(args[++i]).toPath()), StandardCharsets.UTF_8)));
            } else {
                items.add(Item.file(new File(args[i])));
            }
        }
        return items;
    }
}
