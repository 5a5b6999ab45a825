// Stand-in for the device's Wi-Fi Direct (P2P) framework, which the host here does not have. It is a
// WifiP2pManager that answers what p2p/P2PManager calls and sends the framework's broadcasts that
// p2p/P2PReceiver listens to: discovery reports one peer device; connecting to it, or creating a
// group, reports a formed group whose owner address is this machine (127.0.0.1), each group with a
// passphrase of its own.
// install(context) puts it in P2PManager.manager/channel, which P2PManager only fills when empty.
package com.mobile.fonetool.stub.wifidirect;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import com.mobile.fonetool.p2p.P2PManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.UUID;

public class WifiDirect extends WifiP2pManager {

    public static final String OWNER_ADDRESS = "127.0.0.1";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The one peer discovery reports. */
    public final WifiP2pDevice peer = new WifiP2pDevice();
    /** This device, the group's owner after createGroup. */
    public final WifiP2pDevice self = new WifiP2pDevice();
    private WifiP2pGroup group;
    private WifiP2pInfo info = new WifiP2pInfo();

    public WifiDirect(Context context, String peerName) {
        super(null);
        this.context = context.getApplicationContext();
        peer.deviceName = peerName;
        peer.deviceAddress = "02:00:00:00:00:02";
        peer.status = WifiP2pDevice.AVAILABLE;
        self.deviceName = "FoneTool";
        self.deviceAddress = "02:00:00:00:00:01";
    }

    /** Makes the stand-in P2PManager's manager and channel and reports Wi-Fi P2P as enabled. */
    public static WifiDirect install(Context context, String peerName) {
        WifiDirect w = new WifiDirect(context, peerName);
        P2PManager.manager = w;
        P2PManager.channel = w.initialize(w.context, Looper.getMainLooper(), null);
        Intent state = new Intent(WIFI_P2P_STATE_CHANGED_ACTION);
        state.putExtra(EXTRA_WIFI_STATE, WIFI_P2P_STATE_ENABLED);
        w.context.sendStickyBroadcast(state);
        return w;
    }

    /** Takes the stand-in out of P2PManager again. */
    public static void uninstall() {
        P2PManager.manager = null;
        P2PManager.channel = null;
    }

    @Override
    public Channel initialize(Context srcContext, Looper srcLooper, ChannelListener listener) {
        return new Channel(srcContext, srcLooper, listener, null, this);
    }

    private void succeed(ActionListener listener) {
        if (listener != null) main.post(listener::onSuccess);
    }

    private void broadcast(Intent intent) {
        main.post(() -> context.sendBroadcast(intent));
    }

    @Override
    public void discoverPeers(Channel c, ActionListener listener) {
        succeed(listener);
        Intent peers = new Intent(WIFI_P2P_PEERS_CHANGED_ACTION);
        peers.putExtra(EXTRA_P2P_DEVICE_LIST, deviceList());
        broadcast(peers);
    }

    @Override
    public void stopPeerDiscovery(Channel c, ActionListener listener) {
        succeed(listener);
    }

    @Override
    public void requestPeers(Channel c, PeerListListener listener) {
        WifiP2pDeviceList list = deviceList();
        main.post(() -> listener.onPeersAvailable(list));
    }

    private WifiP2pDeviceList deviceList() {
        ArrayList<WifiP2pDevice> devices = new ArrayList<>();
        devices.add(new WifiP2pDevice(peer));
        return new WifiP2pDeviceList(devices);
    }

    /** Connecting forms a group that the peer owns, at 127.0.0.1. */
    @Override
    public void connect(Channel c, WifiP2pConfig config, ActionListener listener) {
        succeed(listener);
        form(false);
    }

    @Override
    public void cancelConnect(Channel c, ActionListener listener) {
        succeed(listener);
    }

    /** Creating a group forms one that this device owns, at 127.0.0.1. */
    @Override
    public void createGroup(Channel c, ActionListener listener) {
        succeed(listener);
        form(true);
    }

    @Override
    public void createGroup(Channel c, WifiP2pConfig config, ActionListener listener) {
        createGroup(c, listener);
    }

    @Override
    public void removeGroup(Channel c, ActionListener listener) {
        if (group == null) {
            if (listener != null) main.post(() -> listener.onFailure(ERROR));
            return;
        }
        group = null;
        info = new WifiP2pInfo();
        peer.status = WifiP2pDevice.AVAILABLE;
        succeed(listener);
        connectionChanged(NetworkInfo.DetailedState.DISCONNECTED);
    }

    @Override
    public void requestConnectionInfo(Channel c, ConnectionInfoListener listener) {
        WifiP2pInfo i = new WifiP2pInfo(info);
        main.post(() -> listener.onConnectionInfoAvailable(i));
    }

    @Override
    public void requestGroupInfo(Channel c, GroupInfoListener listener) {
        WifiP2pGroup g = group == null ? null : new WifiP2pGroup(group);
        main.post(() -> listener.onGroupInfoAvailable(g));
    }

    @Override
    public void setDeviceName(Channel c, String devName, ActionListener listener) {
        self.deviceName = devName;
        succeed(listener);
    }

    private void form(boolean owner) {
        group = new WifiP2pGroup();
        group.setNetworkName("DIRECT-ft-" + self.deviceName);
        group.setPassphrase(UUID.randomUUID().toString().substring(0, 8)); // each group its own, as a phone gives
        group.setIsGroupOwner(owner);
        group.setOwner(owner ? self : peer);
        group.addClient(owner ? peer : self);
        info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        try {
            info.groupOwnerAddress = InetAddress.getByName(OWNER_ADDRESS);
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        peer.status = WifiP2pDevice.CONNECTED;
        connectionChanged(NetworkInfo.DetailedState.CONNECTED);
    }

    /**
     * A Wi-Fi P2P NetworkInfo in the given state. Under Robolectric NetworkInfo's constructor fails
     * (its static state table is left unset), so Robolectric's own factory for it is used there.
     */
    private static NetworkInfo networkInfo(NetworkInfo.DetailedState state) {
        NetworkInfo.State simple = state == NetworkInfo.DetailedState.CONNECTED
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        try {
            return (NetworkInfo) Class.forName("org.robolectric.shadows.ShadowNetworkInfo")
                    .getMethod("newInstance", NetworkInfo.DetailedState.class, int.class, int.class,
                            boolean.class, NetworkInfo.State.class)
                    .invoke(null, state, 13 /* ConnectivityManager.TYPE_WIFI_P2P */, 0, true, simple);
        } catch (ReflectiveOperationException e) {
            NetworkInfo network = new NetworkInfo(13, 0, "WIFI_P2P", "");
            network.setDetailedState(state, null, null);
            return network;
        }
    }

    private void connectionChanged(NetworkInfo.DetailedState state) {
        NetworkInfo network = networkInfo(state);
        Intent intent = new Intent(WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intent.putExtra(EXTRA_WIFI_P2P_INFO, new WifiP2pInfo(info));
        if (network != null) intent.putExtra(EXTRA_NETWORK_INFO, network);
        if (group != null) intent.putExtra(EXTRA_WIFI_P2P_GROUP, new WifiP2pGroup(group));
        broadcast(intent);
    }
}
